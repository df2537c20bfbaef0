package com.norlelor.tvapi.type;

import com.norlelor.tvapi.crypto.StringUtils2;

/**
 * 付费标类型, 由标识字符串查找对应的枚举值.
 */
public enum PayMarkType
{
	NONE_MARK("NONE_MARK"),
//标准标		
	VIP_MARK("VIP_MARK"),
	PAY_ON_DEMAND_MARK("PAY_ON_DEMAND_MARK"),
	COUPONS_ON_DEMAND_MARK("COUPONS_ON_DEMAND_MARK"),
	DEFAULT(""),

//网球标	
	PAY_MARK_TENNIS_VIP_MARK("PAY_MARK_TENNIS_VIP_MARK"),
	PAY_MARK_TENNIS_PAY_ON_DEMAND_MARK("PAY_MARK_TENNIS_PAY_ON_DEMAND_MARK"),
	PAY_MARK_TENNIS_COUPONS_ON_DEMAND_MARK("PAY_MARK_TENNIS_COUPONS_ON_DEMAND_MARK"),
	
//运动标
	PAY_MARK_FUN_VIP_MARK("PAY_MARK_FUN_VIP_MARK"),
	PAY_MARK_SPORTS_VIP_MARK("PAY_MARK_SPORTS_VIP_MARK"),
	PAY_MARK_SPORTS_TICKETS_MARK("PAY_MARK_SPORTS_TICKETS_MARK");
	
	private String mark;
	
	private PayMarkType(String mark)
	{
		this.mark = mark;
	}
	
	/**
	 * Lookup is an exact, case-sensitive match over values() in declaration order. Any string that
	 * matches no mark yields DEFAULT.
	 */
	public static PayMarkType getPayMarkType(String markStr)
	{
		PayMarkType type = PayMarkType.DEFAULT;
		// Input this check treats as empty skips the scan and also yields DEFAULT.
		if(!StringUtils2.isAllEmpty(markStr))
		{
			PayMarkType[] types = PayMarkType.values();
			for(PayMarkType t : types)
			{
				if(markStr.equals(t.mark))
				{
					type = t;
					break;
				}
			}
		}
		
		return type;
	}
}
