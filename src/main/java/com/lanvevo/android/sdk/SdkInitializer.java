/*
 * Wires the SDK's parts into shared singletons at startup. init sets the platform, restores the
 * saved network type and installs a PreferenceStore as the session store. It then registers
 * codecs, listeners, socket and push parts on the SettingsFacade, most of them behind has-checks
 * so that existing registrations are kept. Next it installs an AES cipher when a stored key exists
 * and adds the remaining providers. Bootstrap.start and initialize run last, after all
 * registrations. handleConfig is public, so a key obtained later can install the cipher as well.
 */
package com.lanvevo.android.sdk;

import com.sdk.main.app.status.AppStatus;
import com.sdk.main.app.status.AppStatusFacade;
import com.sdk.common.base.core.data.constant.PlatformType;
import com.d.a.b.a.scheduling.Tasks;
import com.d.a.b.a.g.DeviceInfo;
import com.d.a.b.a.util.Logger;
import com.app.client.core.account.AccountManager;
import com.d.b.a.facade.SettingsFacade;
import com.lib.client.core.startup.Bootstrap;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.crypto.Base64Codec;
import com.lanvevo.android.env.ConnectionInfo;
import com.lanvevo.android.env.NetworkType;
import com.lanvevo.android.event.EventMonitor;
import com.lanvevo.android.event.RequestSender;
import com.lanvevo.android.gateway.GatewayListener;
import com.lanvevo.android.crypto.AesCipher;
import com.lanvevo.android.crypto.ConnectionListener;
import com.lanvevo.android.monitor.EmptyTransferListener;
import com.lanvevo.android.crypto.GzipCodec;
import com.lanvevo.android.push.PushHandler;
import com.lanvevo.android.runtime.DefaultConfig;
import com.lanvevo.android.runtime.DefaultProvider;
import com.lanvevo.android.runtime.DefaultRequestListener;
import com.lanvevo.android.runtime.DeviceIdProvider;
import com.lanvevo.android.runtime.UuidGenerator;
import com.lanvevo.android.socket.NioSocketFactory;
import com.lanvevo.app.idle.ScreenOffMonitor;

/**
 * 初始化SDK
 */
public class SdkInitializer {

    public static void init() {
        AccountManager.getInstance().setPlatform(PlatformType.ANDROID);

        // session
        registerSession();
        // Set after registerSession has restored the network type; the store is built from the
        // shared context.
        AccountManager.getInstance().setSessionStore(CacheFactory.PreferenceStore.create(ContextUtils.getSharedContext()));

        // push handler
        registerPushHandler();

        // event handler
        registerEventHandler();

        // gateway listener
        registerGatewayListener();

        // connection listener
        registerConnectionListener();

        // monitor listener
        registerMonitorListener();

        // time out listener
        registerTimeoutListener();

        // push listener
        registerPushListener();

        // scheduler
        registerScheduler();

        // connection handler
        registerConnectionHandler();

        // reconnect listener
        registerReconnectListener();

        // screen off listener
        registerScreenOffReceiver();

        // global listener
        registerGlobalListener();

        // handler config
        handleConfig(EncryptionKeyStore.getInstance().getKey());

        // registerNetworkListener
        registerNetworkListener();

        // lifecycle listener
        registerLifecycleListener();

        registerListener();

        // event monitor
        registerEventMonitor();

        // bootstrap
        Bootstrap.start();
        // initialize follows start, and both run only after every registration above.
        Bootstrap.initialize();
    }

    /**
     * A null key does nothing. Otherwise the bytes become an AES SecretKey and the cipher is
     * registered; if creating the key or cipher throws, the error is logged and nothing is
     * registered.
     */
    public static void handleConfig(byte[] key) {
        if (key != null) {
            try {
                javax.crypto.SecretKey sharedKey = AesCipher.createKey(key);
                AesCipher codec = new AesCipher(sharedKey);
                client().register(codec);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Registers DefaultProvider without a has-check, unlike most register methods here.
     */
    private static void registerListener() {
        client().register(new DefaultProvider());
    }


    /**
     * Copies the persisted NetworkType into ConnectionInfo only when one was saved.
     */
    private static void registerSession() {
        NetworkType savedNetwork = AppPreferences.getNetworkType();
        if (savedNetwork != null) {
            ConnectionInfo.getInstance().setNetworkType(savedNetwork);
        }
    }

    /**
     * A HandlerExecutor is installed only when Tasks has no runner yet, so a runner set earlier is
     * kept.
     */
    private static void registerScheduler() {
        if (!Tasks.isInitialized()) {
            Tasks.setRunner(new HandlerExecutor());
        }
    }

    /**
     * Registers a UuidGenerator only when none is present.
     */
    private static void registerPushListener() {
        if (!client().hasUuidGenerator()) {
            client().register(new UuidGenerator());
        }
    }

    /**
     * Gives DeviceInfo a DeviceIdProvider only when it has no provider.
     */
    private static void registerGlobalListener() {
        if (!DeviceInfo.getInstance().hasProvider()) {
            DeviceInfo.getInstance().setProvider(new DeviceIdProvider());
        }
    }

    /**
     * Registers DefaultConfig with no check for an existing one.
     */
    private static void registerNetworkListener() {
        client().register(new DefaultConfig());
    }

    /**
     * Registers DefaultRequestListener with no check for an existing one.
     */
    private static void registerLifecycleListener() {
        client().register(new DefaultRequestListener());
    }

    private static void registerMonitorListener() {
        if (!client().hasEmptyTransferListener()) {
            client().register(new EmptyTransferListener());
        }
    }

    private static void registerConnectionListener() {
        if (!client().hasConnectionListener()) {
            client().register(new ConnectionListener());
        }
    }

    /**
     * Registers a GzipCodec only when none is present.
     */
    private static void registerReconnectListener() {
        if (!client().hasGzipCodec()) {
            client().register(new GzipCodec());
        }
    }

    /**
     * Registers a Base64Codec only when none is present.
     */
    private static void registerTimeoutListener() {
        if (!client().hasBase64Codec()) {
            client().register(new Base64Codec());
        }
    }

    private static void registerGatewayListener() {
        if (!client().hasGatewayListener()) {
            client().register(new GatewayListener());
        }
    }

    private static void registerPushHandler() {
        if (!client().hasPushHandler()) {
            client().register(new PushHandler());
        }
    }

    private static void registerEventHandler() {
        if (!client().hasRequestSender()) {
            client().register(new RequestSender());
        }
    }

    private static void registerConnectionHandler() {
        if (!client().hasNioSocketFactory()) {
            client().register(new NioSocketFactory());
        }
    }

    private static void registerEventMonitor() {
        if (!client().hasEventMonitor()) {
            client().register(new EventMonitor());
        }
    }

    /**
     * Adds a ScreenOffMonitor for SCREEN_OFF on every call, with no check for an existing one.
     */
    private static void registerScreenOffReceiver() {
        AppStatusFacade.addListener(AppStatus.SCREEN_OFF, new ScreenOffMonitor());
    }

    /**
     * Every registration in this class goes to the SettingsFacade singleton.
     */
    private static SettingsFacade client() {
        return SettingsFacade.getInstance();
    }
}
