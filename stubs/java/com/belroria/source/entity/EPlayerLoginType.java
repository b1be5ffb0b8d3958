// Stand-in for the Belroria EPlayer SDK's login type (not served): the one value the host uses.
package com.belroria.source.entity;

public enum EPlayerLoginType {
    EPlayerLoginTypeAuthForward
}
