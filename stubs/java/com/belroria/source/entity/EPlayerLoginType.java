// Stand-in for the EPlayer plugin library's login types (the vendor player SDK is not served).
package com.belroria.source.entity;

public enum EPlayerLoginType {
    EPlayerLoginTypeAuthForward
}
