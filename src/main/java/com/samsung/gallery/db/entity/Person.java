/*
 * Holds a person's id and name, and their characteristic ids in two forms: an int array and a
 * comma-separated string. setCharacteristicIds sets both forms, while setCharacteristics sets only
 * the string. getCharacteristicIds parses the string into the array only while the array is null.
 */
package com.samsung.gallery.db.entity;

public final class Person {
	private long id;
	private String personName;
	private int[] characteristicIds;
	private String characteristics;

	public final long getId() {
		return this.id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setPersonName(String name) {
		this.personName = name;
	}

	// Stores a copy of the ids and rebuilds the comma-separated form
	public final void setCharacteristicIds(int[] characteristicIds) {
		// A null argument leaves the string empty and the array null, so a later
		// getCharacteristicIds returns an empty array.
		this.characteristics = "";
		if(characteristicIds != null) {
			this.characteristicIds = new int[characteristicIds.length];
			System.arraycopy(characteristicIds, 0, this.characteristicIds,
				0, characteristicIds.length);

			int[] ids = this.characteristicIds;
			int count = ids.length;
			// For {3, 7} the string becomes "3,7".
			for (int index = 0; index < count; ++index) {
				int id = ids[index];

				if(!this.characteristics.isEmpty()) {
					this.characteristics = this.characteristics + ",";
				}

				this.characteristics = this.characteristics + id;
			}
		} else {
			this.characteristicIds = null;
		}
	}

	public final String getPersonName() {
		return this.personName;
	}

	public final void setCharacteristics(String characteristics) {
		this.characteristics = characteristics;
	}

	public final int[] getCharacteristicIds() {
		// For "3,7" the array becomes {3, 7}; a non-numeric entry throws NumberFormatException,
		// and a null string with no array returns null. The stored array itself is returned, so
		// changes to it persist.
		if (this.characteristicIds == null && this.characteristics != null) {
			String[] characteristicsTmp = this.characteristics.split(",");
			if (this.characteristics.isEmpty()) {
				this.characteristicIds = new int[0];
			} else if (characteristicsTmp != null && characteristicsTmp.length > 0) {
				this.characteristicIds = new int[characteristicsTmp.length];

				for (int i = 0; i < this.characteristicIds.length; ++i) {
					this.characteristicIds[i] = Integer.valueOf(characteristicsTmp[i]);
				}
			}
		}
		return this.characteristicIds;
	}

	public final String getCharacteristics() {
		return this.characteristics;
	}

	@Override
	public final String toString() {
		return "Person{id=" + id + ", personName='" + personName + "'}";
	}
}
