// Stand-in for the EPlayer plugin library's play models (the vendor player SDK is not served).
package com.belroria.source.entity;

public enum EPlayerPlayModelType {
    EPlayerPlayModelTypeLive,
    EPlayerPlayModelTypePlayback
}
