/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.qz.poetry.home.multitype;

public class TopItem {
}
