package com.britevan.util.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyFormat {

    /**
     * At most two decimals, cut rather than rounded up, without trailing zeros: 12.5 gives "12.5",
     * 10.0 gives "10".
     */
    public static String format(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }
}
