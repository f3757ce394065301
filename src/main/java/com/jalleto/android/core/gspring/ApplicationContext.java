/*
 * ApplicationContext is a small XML bean container. The constructor parses the file once and
 * indexes top-level elements by id or name, and getBean turns a definition into an object on
 * demand. Singletons are cached under a lock; scope="prototype" builds a fresh object per call.
 * Building a bean runs create, then createBean, then argValue, which may call getBean again for
 * ref entries. construct and setProperty then pick a constructor or setter whose parameter types
 * the configured values convert to.
 */
package com.jalleto.android.core.gspring;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import com.jalleto.android.core.base.AppData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * XML Bean容器（Spring风格的精简版）。文件格式：
 * <pre>
 * &lt;beans&gt;
 *   &lt;bean id="ILoginRequest" class="com.x.LoginRequest" [scope="prototype"]&gt;
 *     &lt;constructor-arg value="a"/&gt; &lt;constructor-arg ref="otherBean"/&gt;
 *     &lt;constructor-arg&gt;&lt;list&gt;&lt;bean class="..."/&gt;&lt;/list&gt;&lt;/constructor-arg&gt; &lt;constructor-arg&gt;&lt;null/&gt;&lt;/constructor-arg&gt;
 *     &lt;property name="p" value="v"/&gt;
 *   &lt;/bean&gt;
 *   &lt;list id="name"&gt;&lt;bean .../&gt;...&lt;/list&gt;
 * &lt;/beans&gt;
 * </pre>
 * 构造方法按参数个数及参数能否由配置值转换选择；bean默认单例。
 */
public class ApplicationContext {

    /**
     * Only direct children of the root are indexed. A later element with the same id or name
     * replaces an earlier one.
     */
    protected final Map<String, Element> definitions = new HashMap<>();
    /**
     * Guarded by synchronizing on the map itself. It holds only non-null singleton instances.
     */
    private final Map<String, Object> singletons = new HashMap<>();

    protected ApplicationContext(File xml) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
            // A null tag takes every element child, so both bean and list definitions are indexed.
            // Elements with neither id nor name are skipped.
            for (Element e : children(doc.getDocumentElement(), null)) {
                String id = e.getAttribute("id");
                if (id.isEmpty()) {
                    id = e.getAttribute("name");
                }
                if (!id.isEmpty()) {
                    definitions.put(id, e);
                }
            }
        } catch (Exception e) {
            // A missing file or malformed XML surfaces as IllegalArgumentException.
            throw new IllegalArgumentException("can't read bean file " + xml, e);
        }
    }

    public static ApplicationContext getStorageApplicationContext(File xml) {
        return new ApplicationContext(xml);
    }

    public Object getBean(String name) {
        Element e = definitions.get(name);
        if (e == null) {
            throw new IllegalArgumentException("no bean named " + name);
        }
        // Any other scope value, including none, means singleton.
        if ("prototype".equals(e.getAttribute("scope"))) {
            return create(e, null);
        }
        // Creation runs inside the lock. A ref to another singleton re-enters the same monitor on
        // the same thread, which Java allows.
        synchronized (singletons) {
            Object bean = singletons.get(name);
            // A definition that produces null, such as a top-level null element, is never cached
            // and is evaluated again on every call.
            if (bean == null) {
                bean = create(e, null);
                singletons.put(name, bean);
            }
            return bean;
        }
    }

    public <T> T getBean(String name, Class<T> cls) {
        // Throws ClassCastException when the bean is not of the requested type.
        return cls.cast(getBean(name));
    }

    /**
     * Walks direct children only. Text and comment nodes are dropped, and a null tag matches any
     * element.
     */
    static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /**
     * 由定义创建对象：&lt;bean&gt;、&lt;list&gt;、&lt;value&gt;或&lt;null&gt;
     */
    protected Object create(Element e, Class<?> defaultClass) {
        // Dispatches on the tag name. Any tag other than null, value or list, including bean, is
        // built as a bean.
        switch (e.getTagName()) {
            case "null":
                return null;
            case "value":
                return e.getTextContent();
            case "list": {
                List<Object> list = new ArrayList<>();
                for (Element child : children(e, null)) {
                    // Items inherit defaultClass, so an item without a class attribute falls back
                    // to it.
                    list.add(create(child, defaultClass));
                }
                return list;
            }
            default:
                return createBean(e, defaultClass);
        }
    }

    private Object createBean(Element e, Class<?> defaultClass) {
        try {
            // getBean and argValue pass a null defaultClass, so beans reached that way must carry
            // a class attribute.
            Class<?> cls = e.hasAttribute("class") ? Class.forName(e.getAttribute("class")) : defaultClass;
            if (cls == null) {
                throw new IllegalArgumentException("bean without class: " + e.getAttribute("id"));
            }
            List<Object> args = new ArrayList<>();
            // Constructor arguments are positional, in document order.
            for (Element arg : children(e, "constructor-arg")) {
                args.add(argValue(arg));
            }
            Object bean = construct(cls, args);
            // Properties are applied after construction, in document order.
            for (Element p : children(e, "property")) {
                setProperty(bean, p.getAttribute("name"), argValue(p));
            }
            return bean;
        } catch (RuntimeException ex) {
            // Runtime exceptions keep their own type, and checked reflection failures are wrapped
            // in IllegalStateException.
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException("can't create bean " + e.getAttribute("class"), ex);
        }
    }

    /**
     * Resolution is tried in this order: a value attribute as a raw String, then a ref attribute,
     * then the first child element, and finally the element's text.
     */
    private Object argValue(Element arg) {
        if (arg.hasAttribute("value")) {
            return arg.getAttribute("value");
        }
        if (arg.hasAttribute("ref")) {
            String ref = arg.getAttribute("ref");
            // "context" names the application's context unless a bean has that id
            return "context".equals(ref) && !definitions.containsKey(ref) ? AppData.getContext() : getBean(ref);
        }
        List<Element> inner = children(arg, null);
        // For example, <constructor-arg>42</constructor-arg> gives "42", and an empty element
        // gives "". Only the first child element is used.
        return inner.isEmpty() ? arg.getTextContent() : create(inner.get(0), null);
    }

    private static Object construct(Class<?> cls, List<Object> args) throws Exception {
        // Returns the first constructor, in reflection order, whose arity matches and whose
        // arguments all convert. For args ["5"], both an (int) and a (String) constructor qualify,
        // and whichever reflection lists first wins.
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            if (c.isSynthetic() || c.getParameterTypes().length != args.size()) {
                continue;
            }
            Object[] values = convertAll(c.getParameterTypes(), args);
            if (values != null) {
                // Allows non-public constructors to be used.
                c.setAccessible(true);
                return c.newInstance(values);
            }
        }
        // This checked exception reaches callers wrapped by createBean.
        throw new NoSuchMethodException(cls.getName() + " has no constructor for " + args);
    }

    private static void setProperty(Object bean, String name, Object value) throws Exception {
        // For example, the name "timeout" is looked up as "setTimeout".
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        // getMethods covers public methods, inherited ones included. Overloads are tried until one
        // accepts the converted value.
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                Object[] values = convertAll(m.getParameterTypes(), java.util.Collections.singletonList(value));
                if (values != null) {
                    m.invoke(bean, values);
                    return;
                }
            }
        }
        // Falls back to a field of that name, searching up the class chain. Private fields are
        // allowed and static fields are skipped.
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers())) {
                    Object[] values = convertAll(new Class<?>[]{f.getType()}, java.util.Collections.singletonList(value));
                    if (values != null) {
                        f.setAccessible(true);
                        f.set(bean, values[0]);
                        return;
                    }
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(bean.getClass().getName() + "." + name);
    }

    /**
     * @return 转换后的参数，任一不能转换时返回null
     */
    private static Object[] convertAll(Class<?>[] types, List<Object> args) {
        // Callers guarantee that args has one entry per type. The result is null as soon as any
        // single conversion fails.
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            try {
                values[i] = convert(args.get(i), types[i]);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object convert(Object value, Class<?> type) {
        if (value == null) {
            // Null fits only reference types.
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("null for " + type);
            }
            return null;
        }
        if (!(value instanceof String)) {
            // Non-string values, such as refs, lists or the Android context, are accepted if the
            // target is primitive or already an instance.
            if (type.isPrimitive() || type.isInstance(value)) {
                return value;
            }
            throw new IllegalArgumentException(value + " is no " + type);
        }
        String s = ((String) value).trim();
        if (type == String.class || type == Object.class || type == CharSequence.class) {
            // String targets receive the untrimmed original. Numeric targets parse the trimmed
            // text, so " 8 " becomes the int 8 but stays " 8 " as a String.
            return value;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(s);
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(s);
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(s);
        }
        if (type == float.class || type == Float.class) {
            return Float.valueOf(s);
        }
        if (type == short.class || type == Short.class) {
            return Short.valueOf(s);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "true" or "false" in any case is accepted. Boolean.valueOf alone would turn any
            // other text into false.
            if (!"true".equalsIgnoreCase(s) && !"false".equalsIgnoreCase(s)) {
                throw new IllegalArgumentException(s + " is no boolean");
            }
            return Boolean.valueOf(s);
        }
        if (type.isEnum()) {
            // Matching is case-sensitive on the trimmed text.
            return Enum.valueOf((Class<Enum>) type, s);
        }
        // Types not handled above, such as char, byte or arbitrary classes, can't come from text.
        throw new IllegalArgumentException(s + " can't be a " + type);
    }
}
