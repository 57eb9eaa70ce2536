package app.base.core.config;

import com.britevan.commonview.R;
import com.britevan.util.utils.ContextUtils;

/**
 * The app's currency names, read from the string resources currency_name, currency_unit_name and
 * currency_secondary_unit_name.
 */
public class CurrencyConfig {

    private static final CurrencyConfig INSTANCE = new CurrencyConfig();

    public static CurrencyConfig getInstance() {
        return INSTANCE;
    }

    public String getCurrencyName() {
        return ContextUtils.getContext().getString(R.string.currency_name);
    }

    public String getUnitName() {
        return ContextUtils.getContext().getString(R.string.currency_unit_name);
    }

    /**
     * The unit of the second currency (red envelopes with currencyType 2).
     */
    public String getSecondaryUnitName() {
        return ContextUtils.getContext().getString(R.string.currency_secondary_unit_name);
    }
}
