package com.dravodor.accounting.domain.personalaccount;

import com.dravodor.accounting.personalaccount.RemittanceTypeEnum;

/** Maps the clients' remittance type to the stored value of RemittanceType. */
public class RemittanceTypeMapper
{
	public static int toInt(RemittanceTypeEnum type)
	{
		return RemittanceType.valueOf(type.name().substring("RTE_".length())).getPersistentValue();
	}
}
