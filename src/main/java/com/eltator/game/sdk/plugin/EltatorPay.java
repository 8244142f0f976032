/*
 * Singleton wrapper around the channel pay plugin: init asks TWPluginFactory for the pay-type
 * plugin, and pay and the inherited lifecycle calls are passed on to it.
 */
package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWConstants;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWPluginFactory;
import com.eltator.gamesdk.utils.LogUtil;

public class EltatorPay extends EltatorPlugin {

    private static EltatorPay instance;
    private IPay payPlugin;

    private EltatorPay() {
    }

    public static EltatorPay getInstance() {
        if (instance == null) {
            instance = new EltatorPay();
        }
        return instance;
    }

    public void init() {
        Object plugin = TWPluginFactory.getInstance().initPlugin(TWConstants.PLUGIN_TYPE_PAY);
        // A result that is null or not an IPay leaves payPlugin null, which turns pay and every
        // lifecycle call into a no-op.
        payPlugin = plugin instanceof IPay ? (IPay) plugin : null;
        LogUtil.i("pay plugin : " + payPlugin);
    }

    @Override
    public IEltatorPlugin getPlugin() {
        return payPlugin;
    }

    public void pay(TWPayParams params) {
        if (payPlugin != null) payPlugin.pay(params);
    }
}
