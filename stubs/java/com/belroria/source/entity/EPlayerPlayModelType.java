// Stand-in for the Belroria EPlayer SDK's play model (not served): live (default) or playback.
package com.belroria.source.entity;

public enum EPlayerPlayModelType {
    EPlayerPlayModelTypeLive,
    EPlayerPlayModelTypePlayback
}
