/*
 * Keeps one process-wide registry that maps path strings to Activity, Fragment and provider
 * classes, and maps service class names to route paths. init must run first: it stores the
 * Application, creates the main-thread Handler used for navigation errors and calls
 * TorbedorRouterInit.init, only on its first call. On a map miss, the lookups build, getProvider,
 * getFragment and navigation call initPlugin(String). That method can load a mapping class through
 * the ClassLoader given to initPlugin(ClassLoader, callback), and the lookup then reads the maps
 * again. Provider and fragment lookups create a new instance on every call, and the maps are plain
 * HashMaps with no locking.
 */
package com.torbedor.router.api;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.torbedor.router.stub.TorbedorRouterInit;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置路径映射关系
 * 设置：
 * Router.getInstance().add(xx,xx.class); 配置路径映射
 */

public class Router {

    public static final String MAIN = "main";
    /**
     * Only this module name makes initPlugin(String) load anything.
     */
    public static final String PLUGIN = "plugin";

    private Map<String, Class<? extends Activity>> routeMap;
    private Map<String, Class<? extends Fragment>> routeFragmentMap;
    private Map<String, Class<? extends IProvider>> providerMap;
    /**
     * Keyed by service class name, because navigation looks up service.getName(); the value is the
     * route path that service must be requested with.
     */
    private Map<String, String> pathMap;
    /**
     * Static and set by init; getApplication returns null until init has run.
     */
    static Application mContext;
    /**
     * Stays null until initPlugin(ClassLoader, callback) is called.
     */
    private ClassLoader classLoader;
    private RouterInitCallback routerInitCallback;

    private final static Router instance = new Router();
    private static Handler mHandler;

    private static final String ROUTE_CLASS_PACKAGE = "com.torbedor.router.stub";
    private static final String TAG = "ARouter";

    /**
     * Makes init idempotent: later calls return without replacing the context or the handler.
     */
    private boolean loaded;

    private Router() {
        routeMap = new HashMap<>();
        routeFragmentMap = new HashMap<>();
        providerMap = new HashMap<>();
        pathMap = new HashMap<>();
    }

    public static Router getInstance() {
        return instance;
    }

    /**
     * 初始化Router
     */
    public void init(Application context) {
        if (loaded) {
            return;
        }
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        TorbedorRouterInit.init();
        loaded = true;
    }

    public static Application getApplication() {
        return mContext;
    }

    /**
     * 插件模式初始化
     */
    public void initPlugin(ClassLoader mClassLoader, final RouterInitCallback callback) {

        classLoader = mClassLoader;
        routerInitCallback = callback;
    }


    /**
     * The group argument is the key navigation looks up, i.e. a service class name.
     */
    public void addPath(String group, String path) {
        pathMap.put(group, path);
    }

    /*装载路径映射表*/
    public void add(String path, Class<? extends Activity> aclass) {
        // A second registration for the same path replaces the earlier class.
        routeMap.put(path, aclass);
        Log.i(TAG, "add: routeMap=" + routeMap);
    }

    public void addFragment(String path, Class<? extends Fragment> aclass) {
        routeFragmentMap.put(path, aclass);
        Log.i(TAG, "add: routeMap=" + routeMap);
    }

    public void addProvider(String path, Class<? extends IProvider> aclass) {
        providerMap.put(path, aclass);
        Log.i(TAG, "add: routeMap=" + routeMap);
    }

    public void add(Map<String, Class<? extends Activity>> routeMap) {
        // A null map is ignored; incoming entries overwrite existing paths.
        if (routeMap != null) this.routeMap.putAll(routeMap);
    }

    /**
     * Returns the live map, so changes made by callers affect routing.
     */
    public Map<String, Class<? extends Activity>> getMap() {
        return routeMap;
    }

    public Map<String, Class<? extends IProvider>> getProviderMap() {
        return providerMap;
    }


    /*返回路由跳转器*/
    public Postcard build(String path) {
        return build(path, null);
    }
    
    public Postcard build(String path, RouterCallback callback) {
        // Loading is tried only when the path is missing from both the activity map and the
        // fragment map.
        if (routeMap.get(path) == null && routeFragmentMap.get(path) == null) {
            initPlugin(path);
        }

        String targetClassName ="";
        // Type stays 0 when nothing matches; activities get Postcard.TYPE_ACTIVITY and fragments
        // get 2.
        int type =0;
        if (routeMap.get(path) != null) {
            targetClassName = routeMap.get(path).getName();
            type = Postcard.TYPE_ACTIVITY;
        }else if (routeFragmentMap.get(path) != null){
            targetClassName = routeFragmentMap.get(path).getName();
            type =2;
        }
        // An unresolved path still yields a Postcard, with a null class name and no type argument.
        if (TextUtils.isEmpty(targetClassName)) {
            return new Postcard(Uri.parse(path), null, callback);
        }

        return new Postcard(Uri.parse(path), targetClassName, callback,type);
    }


    public Object getProvider(String path) {

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Map<String, Class<? extends IProvider>> providerMap = Router.getInstance().getProviderMap();
        Class<? extends IProvider> target = providerMap.get(path);

        if (target == null) {
            initPlugin(path);
            target = providerMap.get(path);
        }

        Object object = null;
        if (target != null) {
            try {
                // A new provider object is created per call through its no-argument constructor; a
                // failure is printed and null is returned.
                object = target.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        return object;
    }


    /**
     * Paths look like "/<module>/<name>/...", and only module "plugin" loads anything. For
     * example, "/plugin/book/x" loads com.torbedor.router.stub.TorbedorRouterMapping_book, whose
     * map() registers the module's routes.
     */
    private void initPlugin(String path) {
        try {

            //模块名
            String module = path.substring(1).split("/")[0];
            String originalModuleName = path.substring(1).split("/")[1];

            //加载目标模块共享库
            if (TextUtils.equals(module, PLUGIN)) {
                Class loadedClass = null;
                try {
                    // The first attempt covers a mapping class the loader can already see; the
                    // swallowed exception leaves loadedClass null.
                    loadedClass = classLoader.loadClass(ROUTE_CLASS_PACKAGE + "." + "TorbedorRouterMapping" + "_" + originalModuleName);
                } catch (ClassNotFoundException e) {
                }
                // On a miss the callback is asked to make the module available and loading is
                // retried; without a callback nothing is registered. A second
                // ClassNotFoundException lands in the outer handler.
                if (loadedClass == null) {
                    //初始化目标模块共享库
                    if (routerInitCallback != null) {
                        routerInitCallback.initPlugin(originalModuleName);
                    } else {
                        return;
                    }

                    loadedClass = classLoader.loadClass(ROUTE_CLASS_PACKAGE + "." + "TorbedorRouterMapping" + "_" + originalModuleName);
                }

                //建立目标模块Activity映射关系
                if (loadedClass != null) {
                    // The mapping class must implement IBinder and have a no-argument constructor;
                    // callers re-read the maps afterwards, so only what map() registers becomes
                    // visible.
                    IBinder mapping = (IBinder) loadedClass.newInstance();
                    mapping.map();

                }

            }

        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Returns a new Fragment on each call, or null when the path stays unresolved or instantiation
     * fails.
     */
    public Fragment getFragment(String path) {
        Fragment fragment = null;
        Class<? extends Fragment> fragmentClass = routeFragmentMap.get(path);
        if (fragmentClass == null) {
            initPlugin(path);
            fragmentClass = routeFragmentMap.get(path);
        }
        if (fragmentClass != null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    /**
     * Succeeds only if pathMap maps the service's class name to exactly routeName; e.g. with a.Svc
     * mapped to "/plugin/x/svc", a call with "/plugin/x/other" returns null. Each failure returns
     * null and reports a NoRouteFoundException through runInMainThread.
     */
    public <T> T navigation(Class<? extends T> service, String routeName) throws NoRouteFoundException {
        String recordRouteName = pathMap.get(service.getName());
        if (TextUtils.isEmpty(recordRouteName)) {
            // Loading by routeName pulls in the mapping for the route's module, which may fill
            // pathMap.
            initPlugin(routeName);
            recordRouteName = pathMap.get(service.getName());
            if (TextUtils.isEmpty(recordRouteName)) {
                // On the main thread the exception propagates to this method's caller; from
                // another thread it is thrown later on the main thread, and this call returns
                // null.
                runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        throw new NoRouteFoundException("No " + service.getName() + " found! please register provider with class. ");
                    }
                });
                return null;
            }
        }
        if (!TextUtils.equals(recordRouteName, routeName)) {
            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    throw new NoRouteFoundException("No " + routeName + " found! please register provider with group and path. ");
                }
            });
            return null;
        }

        Object result = getProvider(routeName);
        if (result == null) {
            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    throw new NoRouteFoundException("Provider " + routeName + " get failed, Cannot new the object of the provider class!");
                }
            });
        }
        // The cast is unchecked because of erasure, so a provider of the wrong type fails only
        // where the caller uses it as T.
        return result == null ? null : (T) result;
    }

    /**
     * Requires init to have created mHandler before it is called off the main thread.
     */
    private void runInMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            mHandler.post(runnable);
            return;
        }

        runnable.run();
    }
}
