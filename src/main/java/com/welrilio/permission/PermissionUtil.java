/*
 * Immutable holder of a context, a listener and a strategy, filled only through the nested
 * Builder. Its setters return the builder so calls chain, and build hands the builder to the
 * private constructor, which copies the three values.
 */
package com.welrilio.permission;

import android.content.Context;

/**
 * Holds what a permission request needs: the context, the listener and the strategy. Built with
 * PermissionUtil.Builder.
 */
public class PermissionUtil {

    private final Context context;
    private final AbsPermissionListener listener;
    private final RequestStrategy strategy;

    private PermissionUtil(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.strategy = builder.strategy;
    }

    public static class Builder {
        private Context context;
        private AbsPermissionListener listener;
        /**
         * A builder that never calls strategy keeps DEFAULT; context and listener have no default
         * and stay null unless set.
         */
        private RequestStrategy strategy = RequestStrategy.DEFAULT;

        public Builder strategy(RequestStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder setListener(AbsPermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public PermissionUtil build() {
            return new PermissionUtil(this);
        }
    }
}
