// Stand-in for the Xiaomi game-center SDK (sign-in is not rebuilt): the signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Empty here; the SDK's class carries the account's details.
 */
public class MiAccountInfo {
}
