/*
 * Stack contract: push, pop and peek at the top, an emptiness check, and removal of a given
 * element.
 */
package com.jalleto.android.core.base.util.stack;

/**
 * 栈
 */
public interface Stack<T> {

    void push(T t);

    T pop();

    T peek();

    boolean isEmpty();

    boolean remove(T t);
}
