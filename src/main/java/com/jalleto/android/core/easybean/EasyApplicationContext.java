/*
 * Reads named lists of beans from an XML definition file through the inherited definitions map and
 * create method, and returns them as a typed List. The list comes back either directly or from a
 * pool thread, with the answer handed to a Callback on the main thread. Each
 * getStorageApplicationContext call builds a new context from the given file.
 */
package com.jalleto.android.core.easybean;

import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.gspring.ApplicationContext;

import org.w3c.dom.Element;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * XML Bean列表容器：格式同ApplicationContext，&lt;list id="name"&gt;中的&lt;bean&gt;未写class时为所取的类
 */
public class EasyApplicationContext extends ApplicationContext {

    private EasyApplicationContext(File xml) {
        super(xml);
    }

    public static EasyApplicationContext getStorageApplicationContext(File xml) {
        return new EasyApplicationContext(xml);
    }

    /**
     * @return 列表，不存在时返回null
     */
    public <T> List<T> getList(String name, Class<T> cls) {
        Element e = definitions.get(name);
        if (e == null) {
            return null;
        }
        Object value = create(e, cls);
        List<T> list = new ArrayList<>();
        // create may yield a List or a single object; a single object becomes a one-element list,
        // and every element goes through cls.cast, which throws ClassCastException for an element
        // of another type.
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                list.add(cls.cast(o));
            }
        } else {
            list.add(cls.cast(value));
        }
        return list;
    }

    public <T> void getList(final String name, final Class<T> cls, final Callback<List<T>> callback) {
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, List<T>>() {
            @Override
            public List<T> doInBackground(Void... params) {
                // An unknown name returns null here and reaches callback.result as null;
                // exceptions from create or from the casts reach callback.error.
                return getList(name, cls);
            }
        }, new ThreadRunUtils.OnResultOK<List<T>>() {
            @Override
            public void onResultOK(List<T> result) {
                callback.result(result);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                callback.error(e);
            }
        });
    }
}
