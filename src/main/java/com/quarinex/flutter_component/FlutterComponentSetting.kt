/*
 * Holds the configuration for the Flutter component: a debug flag, a Retrofit instance, an
 * optional router, and lists of plugins, handlers and Flutter views. The nested Builder collects
 * these values, and build copies them into a new setting. Each setting already holds two default
 * plugins and two default handlers before any builder values are added. register installs each
 * plugin in the list into a FlutterEngine's plugin registry.
 */
package com.quarinex.flutter_component

import com.quarinex.flutter_component.plugin.IFlutterHandler
import com.quarinex.flutter_component.plugin.IFlutterRouter
import com.quarinex.flutter_component.plugin.IFlutterView
import com.quarinex.flutter_component.plugin.IPlugin
import com.quarinex.flutter_component.plugin.impl.FlutterConstantMethodHandler
import com.quarinex.flutter_component.plugin.impl.FlutterCrashMessageHandler
import com.quarinex.flutter_component.plugin.network.FlutterRetrofitUtil
import com.quarinex.flutter_component.plugin.network.NetworkPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import retrofit2.Retrofit

class FlutterComponentSetting {

    internal var isDebug: Boolean = false
    /**
     * Only Builder.build assigns this, so reading it on an instance made directly with the
     * constructor throws UninitializedPropertyAccessException.
     */
    internal lateinit var retrofit: Retrofit
    internal var router: IFlutterRouter? = null
    /**
     * These lists allow duplicates, because addAll does not check for repeated entries.
     */
    internal val pluginList: ArrayList<IPlugin<*>> = arrayListOf()
    internal val handlerList: ArrayList<IFlutterHandler> = arrayListOf()
    internal val flutterViewList: ArrayList<IFlutterView> = arrayListOf()

    /**
     * This runs before build copies anything, so the lists always start with these defaults and
     * builder entries come after them.
     */
    init {
        pluginList.add(NetworkPlugin())
        pluginList.add(FlutterRouter())
        handlerList.add(FlutterCrashMessageHandler())
        handlerList.add(FlutterConstantMethodHandler())
    }

    fun register(flutterEngine: FlutterEngine) {
        for (plugin in pluginList) {
            // A plugin is skipped when the engine already has a plugin of the same class as this
            // IPlugin object. The cast requires createPlugin to return a FlutterPlugin; otherwise
            // it throws ClassCastException.
            if (!flutterEngine.plugins.has(plugin.javaClass)) {
                flutterEngine.plugins.add(plugin.createPlugin() as FlutterPlugin)
            }
        }
    }

    class Builder {
        private var isDebug: Boolean = false
        private var retrofit: Retrofit? = null
        private var router: IFlutterRouter? = null

        private val pluginList: ArrayList<IPlugin<*>> = arrayListOf()
        private val handlerList: ArrayList<IFlutterHandler> = arrayListOf()
        private val flutterViewList: ArrayList<IFlutterView> = arrayListOf()

        /**
         * Wraps the single handler in a list so both overloads share one append path. The other
         * single-item overloads do the same.
         */
        fun addFlutterHandler(flutterHandler: IFlutterHandler): Builder {
            return addFlutterHandler(listOf(flutterHandler))
        }

        fun addFlutterHandler(handlerList: List<IFlutterHandler>): Builder {
            this.handlerList.addAll(handlerList)
            return this
        }

        fun addFlutterPlugin(plugin: IPlugin<*>): Builder {
            return addFlutterPlugin(listOf(plugin))
        }

        fun addFlutterPlugin(pluginList: List<IPlugin<*>>): Builder {
            this.pluginList.addAll(pluginList)
            return this
        }

        fun addFlutterView(flutterView: IFlutterView): Builder {
            return addFlutterView(listOf(flutterView))
        }

        fun addFlutterView(viewList: List<IFlutterView>): Builder {
            this.flutterViewList.addAll(viewList)
            return this
        }

        fun isDebug(debug: Boolean): Builder {
            this.isDebug = debug
            return this
        }

        fun setFlutterRouter(iFlutterRouter: IFlutterRouter): Builder {
            this.router = iFlutterRouter
            return this
        }

        fun setRetrofit(retrofit: Retrofit): Builder {
            this.retrofit = retrofit
            return this
        }

        /**
         * Each call builds a fresh setting from copies of the builder's current lists. Later
         * changes to the builder do not reach settings that were already built, but the list
         * elements themselves are shared.
         */
        fun build(): FlutterComponentSetting {
            val setting = FlutterComponentSetting()

            setting.flutterViewList.addAll(this.flutterViewList)
            setting.pluginList.addAll(this.pluginList)
            setting.handlerList.addAll(this.handlerList)
            setting.isDebug = this.isDebug
            // When setRetrofit was never called, this falls back to the shared FlutterRetrofitUtil
            // instance, so the lateinit field is always set here.
            setting.retrofit = this.retrofit ?: FlutterRetrofitUtil.retrofitInstance
            setting.router = this.router
            return setting
        }
    }

}
