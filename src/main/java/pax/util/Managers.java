/*
 * Keys the in-use flags that RpcClient stores, one slot per ordinal.
 */
package pax.util;

enum Managers {
    baseSystem,
    computing,
    fileOperate,
    icc,
    keyboard,
    magic,
    modem,
    ped,
    picc,
    port,
    scanner,
    printer
}
