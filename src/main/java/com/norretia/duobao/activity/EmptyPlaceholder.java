/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norretia.duobao.activity;

class EmptyPlaceholder {
}
