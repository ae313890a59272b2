package com.zendatia.app.util;

import com.zendatia.app.engine.CommonEngine;
import com.zendatia.app.engine.EnterpriseEngine;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.engine.FileEngine;
import com.zendatia.app.engine.TeamEngine;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.engine.impl.CommonEngineImpl;
import com.zendatia.app.engine.impl.EnterpriseEngineImpl;
import com.zendatia.app.engine.impl.FeedsEngineImpl;
import com.zendatia.app.engine.impl.FileEngineImpl;
import com.zendatia.app.engine.impl.TeamEngineImpl;
import com.zendatia.app.engine.impl.UserEngineImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the engine implementations: each engine interface maps to one instance of its impl
 * class, kept for the whole process.
 */
public class BeanFactory {
    private static final BeanFactory FACTORY = new BeanFactory();

    private final Map<Class<?>, Object> mInstances = new HashMap<>();

    private BeanFactory() {
        mInstances.put(CommonEngine.class, new CommonEngineImpl());
        mInstances.put(FeedsEngine.class, new FeedsEngineImpl());
        mInstances.put(UserEngine.class, new UserEngineImpl());
        mInstances.put(FileEngine.class, new FileEngineImpl());
        mInstances.put(TeamEngine.class, new TeamEngineImpl());
        mInstances.put(EnterpriseEngine.class, new EnterpriseEngineImpl());
    }

    public static BeanFactory getFactory() {
        return FACTORY;
    }

    /**
     * The shared instance for the given engine interface; IllegalArgumentException for a type
     * that has no implementation registered.
     */
    public <T> T getInstance(Class<T> clazz) {
        Object instance = mInstances.get(clazz);
        if (instance == null) {
            throw new IllegalArgumentException("no implementation for " + clazz.getName());
        }
        return clazz.cast(instance);
    }
}
