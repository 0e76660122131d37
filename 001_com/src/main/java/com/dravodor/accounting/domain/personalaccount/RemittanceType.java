package com.dravodor.accounting.domain.personalaccount;

import com.infor.igf.core.types.PersistableEnum;

/** How a payee receives the remittance advice. Stored as its persistent value. */
public enum RemittanceType implements PersistableEnum
{
	NOREMITTANCE(0),
	LETTER(1),
	EMAIL(2),
	FAX(3),
	ASCII(4);

	private final int mValue;

	RemittanceType(int value)
	{
		mValue = value;
	}

	public int getPersistentValue() { return mValue; }
}
