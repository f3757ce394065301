/*
 * Callback that tells the map screen the sign point at a given index has changed.
 */
package com.jalleto.android.frame.phone.patrol.util;

public interface IPatrolMapHelper {
    void updateMapStatus(int index);
}
