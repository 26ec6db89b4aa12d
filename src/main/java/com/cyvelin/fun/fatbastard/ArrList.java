/*
 * Holds one sound item as immutable data: a display name, a raw resource id and a list number,
 * each set once by the constructor and only read afterwards.
 */
package com.cyvelin.fun.fatbastard;

/**
 * One sound item: its display name, its raw resource id (index) and its number in the list.
 */
public class ArrList {
	private String name;
	private int index;
	private int number;

	public ArrList(String name, int index, int number) {
		this.name = name;
		this.index = index;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public int getNumber() {
		return number;
	}
}
