// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): reads a WMS GetCapabilities document's layer tree.
package com.esri.arcgisruntime.ogc.wms;

import com.esri.arcgisruntime.loadable.AbstractLoadable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class WmsService extends AbstractLoadable {
    private final String url;
    private volatile WmsServiceInfo serviceInfo;

    public WmsService(String url) {
        this.url = url;
    }

    public WmsServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    @Override
    protected void onLoad() throws Exception {
        String request = url + (url.contains("?") ? "&" : "?") + "SERVICE=WMS&REQUEST=GetCapabilities";
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(httpGet(request, null))).getDocumentElement();
        Element capability = child(root, "Capability");
        if (capability == null) {
            throw new IOException("not a WMS capabilities document: " + request);
        }
        // Only each layer's Name, Title and nested layers are kept in this stub; ArcGIS Runtime's
        // layer infos carry more of the capabilities, such as styles.
        serviceInfo = new WmsServiceInfo(layers(capability));
    }

    private static List<WmsLayerInfo> layers(Element parent) {
        List<WmsLayerInfo> infos = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Layer".equals(localName(n))) {
                Element name = child((Element) n, "Name");
                Element title = child((Element) n, "Title");
                WmsLayerInfo info = new WmsLayerInfo(name == null ? "" : name.getTextContent().trim(), title == null ? "" : title.getTextContent().trim());
                info.getSublayerInfos().addAll(layers((Element) n));
                infos.add(info);
            }
        }
        return infos;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(localName(n))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String localName(Node node) {
        String name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }
}
