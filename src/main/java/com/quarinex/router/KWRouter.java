/*
 * Configures the routing layer from a Builder and exposes open calls that delegate to the Router
 * singleton. Building calls Router.init with the application and installs the path-replace and
 * degrade services. It also writes the home activity name and scheme into RouterConfig and
 * registers command values and interceptors in shared static registries. All of this is
 * process-wide static state, so the settings of the last instance built take effect.
 */
package com.quarinex.router;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.router.core.CmdValueCenter;
import com.quarinex.router.core.Warehouse;
import com.quarinex.router.facade.service.DegradeService;
import com.quarinex.router.facade.service.PathReplaceService;
import com.quarinex.router.facade.template.IInterceptor;

import java.util.ArrayList;
import java.util.List;

public class KWRouter implements IKWRouter {
    private KWRouter(Builder builder) {
        Router.init(builder.application);
        Router.setPathReplaceService(builder.pathReplaceService);
        Router.setDegradeService(builder.degradeService);
        RouterConfig.appHomeActivityName = builder.appHomeActivityName;
        RouterConfig.scheme = builder.scheme;
        List<IKWCmdValue> cmdValues = builder.cmdValues;
        for (IKWCmdValue cmdValue : cmdValues) {
            CmdValueCenter.addCmdValue(cmdValue);
        }
        // Interceptors are appended to the shared list, so building a second KWRouter adds its
        // interceptors on top of earlier ones.
        Warehouse.interceptors.addAll(builder.interceptors);
    }

    @Override
    public boolean kwOpenRouter(Context mContext, String cmd, Bundle bundle) {
        return Router.getInstance().kwOpenRouter(mContext, cmd, bundle);
    }

    @Override
    public boolean kwOpenRouter(Context mContext, String url) {
        return Router.getInstance().kwOpenRouter(mContext, url);
    }

    /**
     * Collects configuration; services left unset stay null and are passed to Router as null.
     */
    public static class Builder {
        private String appHomeActivityName;
        private Application application;
        private String scheme;
        private List<IKWCmdValue> cmdValues = new ArrayList<>();
        private List<IInterceptor> interceptors = new ArrayList<>();
        private PathReplaceService pathReplaceService;
        private DegradeService degradeService;

        public Builder setAppHomeActivityName(String appHomeActivityName) {
            this.appHomeActivityName = appHomeActivityName;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        /**
         * Null command values are dropped.
         */
        public Builder kwAddCmdValue(IKWCmdValue cmdValue) {
            if (cmdValue != null) {
                cmdValues.add(cmdValue);
            }

            return this;
        }

        /**
         * The check is on the list, which is always non-null here, so a null interceptor is still
         * appended.
         */
        public Builder kwAddInterceptor(IInterceptor interceptor) {
            if (interceptors != null) {
                interceptors.add(interceptor);
            }

            return this;
        }

        public Builder setPathReplaceService(PathReplaceService pathReplaceService) {
            this.pathReplaceService = pathReplaceService;
            return this;
        }

        public Builder setDegradeService(DegradeService degradeService) {
            this.degradeService = degradeService;
            return this;
        }

        /**
         * Each call creates a new KWRouter and reruns all the global setup.
         */
        public KWRouter build() {
            return new KWRouter(this);
        }

    }
}
