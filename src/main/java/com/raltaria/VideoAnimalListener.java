/*
 * Callbacks for VideoAnimal's restore animation: moving at start, moveEnd when finished.
 */
package com.raltaria;

public interface VideoAnimalListener {

    void moving();

    void moveEnd();

}
