/*
 * Stack backed by an ArrayList whose last element is the top, so push, pop and peek all work at
 * the end of the list.
 */
package com.jalleto.android.core.base.util.stack;

import java.util.ArrayList;

/**
 * 基于ArrayList的栈，空栈时pop/peek返回null
 */
public class ArrayListStack<T> implements Stack<T> {

    private final ArrayList<T> list = new ArrayList<>();

    @Override
    public void push(T t) {
        list.add(t);
    }

    @Override
    public T pop() {
        return list.isEmpty() ? null : list.remove(list.size() - 1);
    }

    @Override
    public T peek() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean remove(T t) {
        // Removes the first equal element counting from the bottom, not from the top.
        return list.remove(t);
    }
}
