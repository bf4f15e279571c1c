package com.teldatro.i18hub.sdk.client.api;

import com.teldatro.i18hub.sdk.model.I18PushResponse;
import com.teldatro.kernel.shared.OnlyPrivate;
import com.teldatro.kernel.shared.Util;

/**
 * Locale file Pusher
 */
public interface I18PushProvider{

    /**
     * Process-wide instance: because fixed() succeeds only once per provider, only one caller can
     * ever get its pusher.
     */
    static I18PushProvider getOrCreated(){
      return I18Provider.DEFAULT;
    }

    /**
     * Independent provider with its own entries and its own single fixed() call.
     */
    static I18PushProvider created(){
        return new I18Provider();
    }


    /** get modulecontext
     * @return
     */
    ModuleContext messagehub();

    /** get modulecontext
     * @param moduleVer
     * @return
     */
    ModuleContext messagehub(String moduleVer);

    /** get modulecontext
     * @return
     */
    ModuleContext iohub();

    /** get modulecontext
     * @param moduleVer
     * @return
     */
    ModuleContext iohub(String moduleVer);


    /** get modulecontext
     * @return
     */
    ModuleContext log();


    /** get modulecontext
     * @param moduleVer
     * @return
     */
    ModuleContext log(String moduleVer);

    /**
     * returns the pusher; may only be called once
     */
    I18Pusher fixed();


    static Util.LineOperation readFromClassPath(String file){
        return Util.lineOperationFromClassPath(file);
    }

    static Util.LineOperation read(String file){
        return Util.lineOperation(file);
    }




    /**
     * Each pusher sends at most once; asyncSend and syncSend share that one send.
     */
    public interface I18Pusher{

        /** public
         *for i18 Transport
         * @param i18PushTransport
         */
        void asyncSend(I18PushTransport i18PushTransport);

        /**
         *
         * @param i18PushTransport
         * @return
         */
        @OnlyPrivate I18PushResponse syncSend(I18PushTransport i18PushTransport);
    }

}
