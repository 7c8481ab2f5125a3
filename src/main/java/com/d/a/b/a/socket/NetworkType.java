package com.d.a.b.a.socket;

public enum NetworkType {

    TYPE_UNKNOWN,
    TYPE_NOT_CONNECTED,
    TYPE_WIFI,
    TYPE_DATA

}
