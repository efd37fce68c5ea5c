/*
 * Empty class with only a no-argument constructor; PrinterSocket holds one instance.
 */
package com.melrotra.yunshanphone.printer;

class Placeholder {
    Placeholder(){

    }
}
