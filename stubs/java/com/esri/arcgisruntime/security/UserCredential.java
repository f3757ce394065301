// Stand-in for the ArcGIS Runtime SDK (a map renderer/SDK that can't be had here): sent as HTTP basic authentication.
package com.esri.arcgisruntime.security;

public class UserCredential extends Credential {
    private final String username;
    private final String password;

    public UserCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
