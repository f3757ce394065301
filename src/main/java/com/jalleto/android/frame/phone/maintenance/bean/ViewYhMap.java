/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.jalleto.android.frame.phone.maintenance.bean;

import java.io.Serializable;

public class ViewYhMap implements Serializable{
}
