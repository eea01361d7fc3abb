/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prirebex.limesmart.adapter;

class ReservedSlotC {
}
