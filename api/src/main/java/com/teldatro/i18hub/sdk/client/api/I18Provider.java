/*
 * Collects translation entries per module, version and locale, and sends them all once through a
 * caller-supplied transport. module() returns one ModuleContextImpl per "module:version" key, and
 * the push methods fill each locale's entry map inside it. fixed() hands out a single pusher, and
 * its asyncSend or syncSend turns the whole map into an I18PushRequest and calls
 * I18PushTransport.request. The map is read only when a request is built, so entries must be
 * pushed before that point. The map and the fixed flag are per provider, while the scheduler is
 * shared by every provider.
 */
package com.teldatro.i18hub.sdk.client.api;

import com.teldatro.i18hub.sdk.model.FileVer;
import com.teldatro.i18hub.sdk.model.I18PushRequest;
import com.teldatro.i18hub.sdk.model.I18PushResponse;
import com.teldatro.i18hub.sdk.model.LocaleContextModel;
import com.teldatro.i18hub.sdk.model.ModuleContextModel;
import com.teldatro.kernel.shared.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

@Slf4j
final class I18Provider implements I18PushProvider {
    /**
     * Keyed by module plus ":" plus version; the LinkedHashMap keeps modules in the request in the
     * order they were first asked for.
     */
    final Map<String, ModuleContextImpl> moduleContextMap = new LinkedHashMap<>();
    /**
     * Turns true on the first fixed() call, so only that call gets a pusher.
     */
    final AtomicBoolean fixed = new AtomicBoolean(false);

     /**
      * Shared instance returned by I18PushProvider.getOrCreated(); created() builds a separate one
      * with its own map and flag.
      */
     static I18Provider DEFAULT = new I18Provider();

    @Override
    public ModuleContext messagehub() {
       // Uses FileVer.DEFAULT_VER, so messagehub() and messagehub(FileVer.DEFAULT_VER) return the
       // same context object.
       return messagehub(FileVer.DEFAULT_VER);
    }

    @Override
    public ModuleContext messagehub(String moduleVer) {
        // The module name here is "msg", not "messagehub", so its key is "msg:" followed by the
        // version.
        return module("msg",moduleVer);
    }

    @Override
    public ModuleContext iohub() {
        return iohub(FileVer.DEFAULT_VER);
    }

    @Override
    public ModuleContext iohub(String moduleVer) {
        return module("iohub",moduleVer);
    }

    @Override
    public ModuleContext log() {
        return log(FileVer.DEFAULT_VER);
    }

    @Override
    public ModuleContext log(String moduleVer) {
        return module("log",moduleVer);
    }


    /**
     * Static, so every provider's asyncSend shares this single "i18-push" thread.
     */
    static final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1, Util.newThreadFactory("i18-push"));

    /**
     * Returns the pusher; may only be called once per provider.
     */
    @Override
    public I18Pusher fixed() {
        // Only the first caller wins the compareAndSet; each later call skips the block and
        // reaches the throw below.
        if(fixed.compareAndSet(false,true)){
         return new I18Pusher(){
             //only one send is allowed
             final  AtomicBoolean submitted = new AtomicBoolean(false);

             @Override
             public void asyncSend(I18PushTransport i18PushTransport) {
                 // asyncSend and syncSend share this flag, so whichever runs first claims the
                 // pusher and any later call of either does nothing.
                 if(submitted.compareAndSet(false,true)){
                        Util.schedule(scheduledExecutorService,new Util.CatchRunnable() {
                           // Caches the built request, so if run() is invoked again it resends the
                           // same snapshot instead of rereading the map.
                           I18PushRequest  i18PushRequest;
                           @Override
                           public void run() throws Exception {
                               if(i18PushRequest == null){
                                   // This local shadows the field and is stored into it once it is
                                   // fully built.
                                   I18PushRequest i18PushRequest = new I18PushRequest();
                                   i18PushRequest.setVersion(2);
                                   i18PushRequest.setMinVersion(6);
                                   i18PushRequest.setNode(FileVer.UUID_STR);
                                   List<ModuleContextModel> moduleContextModelList = new ArrayList<>();
                                   for(ModuleContextImpl moduleContext:moduleContextMap.values()){
                                       ModuleContextModel moduleContextModel = new ModuleContextModel();
                                       moduleContextModel.setModule(moduleContext.module);
                                       moduleContextModel.setModuleVer(moduleContext.moduleVer);

                                       List<LocaleContextModel> localeContextList = new ArrayList<>();
                                       // The list holds the same LocaleContextModel objects as the
                                       // map, in the order their locales were first pushed.
                                       for(  LocaleContextModel localeContextModel:moduleContext.localeContextModelMap.values()){
                                           localeContextList.add(localeContextModel);
                                       }

                                       moduleContextModel.setLocaleContextList(localeContextList);

                                       moduleContextModelList.add(moduleContextModel);
                                   }

                                   i18PushRequest.setModuleContextModelList(moduleContextModelList);

                                   this.i18PushRequest = i18PushRequest;
                               }

                               I18PushResponse i18PushResponse = i18PushTransport.request(i18PushRequest);


                               // A null or unsuccessful response is only logged; no exception is
                               // raised here.
                               if(i18PushResponse!=null && i18PushResponse.isSuccess()){

                               }else{
                                   log.error("cannot push to i18server ");
                               }
                           }
                     },5, TimeUnit.SECONDS,e->true, ()->true);

                 }
             }


             @Override
             public I18PushResponse syncSend(I18PushTransport i18PushTransport) {

                 // Stays null when the pusher was already used, so a second call returns null
                 // without sending.
                 I18PushResponse i18PushResponse = null;
                 if(submitted.compareAndSet(false,true)){
                     // Builds the request the same way as asyncSend, but on the caller's thread
                     // and without caching it.
                     I18PushRequest i18PushRequest = new I18PushRequest();
                     i18PushRequest.setVersion(2);
                     i18PushRequest.setMinVersion(6);
                     i18PushRequest.setNode(FileVer.UUID_STR);
                     List<ModuleContextModel> moduleContextModelList = new ArrayList<>();
                     for(ModuleContextImpl moduleContext:moduleContextMap.values()){
                         ModuleContextModel moduleContextModel = new ModuleContextModel();
                         moduleContextModel.setModule(moduleContext.module);
                         moduleContextModel.setModuleVer(moduleContext.moduleVer);

                         List<LocaleContextModel> localeContextList = new ArrayList<>();
                         for(  LocaleContextModel localeContextModel:moduleContext.localeContextModelMap.values()){
                             localeContextList.add(localeContextModel);
                         }

                         moduleContextModel.setLocaleContextList(localeContextList);

                         moduleContextModelList.add(moduleContextModel);
                     }
                     i18PushRequest.setModuleContextModelList(moduleContextModelList);

                     // An exception from the transport reaches the caller, and because submitted
                     // is already true the pusher cannot be used to try again.
                     i18PushResponse = i18PushTransport.request(i18PushRequest);

                     if(i18PushResponse!=null && i18PushResponse.isSuccess()){

                     }else{
                         log.error("cannot push to i18server ");
                     }
                 }

                 return i18PushResponse;
             }


         };

        }

        // Reached on every call after the first.
        throw new IllegalStateException(" call the function more than once???");
    }


    ModuleContext module(String module, String moduleVer) {
        // For example, module "log" with version "v1" gives the key "log:v1".
        String key = module+":"+moduleVer;
        // A repeated key returns the existing context, so pushes made through separate calls for
        // the same module and version all end up in one entry.
        return moduleContextMap.computeIfAbsent(key,new Function<String,ModuleContextImpl>(){


            @Override
            public ModuleContextImpl apply(String s) {
                // Holds the owning provider so ok() can hand it back.
                ModuleContextImpl mc = new ModuleContextImpl(I18Provider.this);
                mc.setModule(module);
                mc.setModuleVer(moduleVer);
                return mc;
            }
        });
    }



    @Data
    static class ModuleContextImpl implements ModuleContext{
        /**
         * module
         */
        private String module;
        /**
         * moduleVer version
         */
        private String moduleVer;

        /**
         * locale context map
         */
        private Map<Locale, LocaleContextModel> localeContextModelMap = new LinkedHashMap<>();

        final I18PushProvider i18PushProvider;

        public ModuleContextImpl(I18PushProvider i18PushProvider) {
            this.i18PushProvider = i18PushProvider;
        }

        @Override
        public ModuleContext push(Locale locale, Map<String, String> entryList) {
            // putAll overwrites keys already present, so for a repeated key the latest push wins.
            LocaleContextModel localeContextModel = getOrCreated0(locale);
            localeContextModel .getEntryList().putAll(entryList);
            return this;
        }

        private LocaleContextModel getOrCreated0(Locale locale) {
            return localeContextModelMap.computeIfAbsent(locale, new Function<Locale,LocaleContextModel>(){


                @Override
                public LocaleContextModel apply(Locale locale) {
                    LocaleContextModel localeContextModel = new LocaleContextModel();
                    localeContextModel.setLocale(locale);
                    return  localeContextModel;
                }
            });
        }

        /**
         * Each non-empty line that is not a comment ("#" or "!" first) is split on the first "=";
         * the key is trimmed and the value is not. "a=b=c" stores "a" with the value "b=c", and
         * "a=" or a line with no "=", such as "a", stores an empty value.
         */
        @Override
        public ModuleContext push(Locale locale, String i18Properties) {
          try{
              try(BufferedReader bufferedReader =  new BufferedReader(new StringReader(i18Properties))){
                  String line = bufferedReader.readLine();
                  while(line!=null){
                      // The regex allows leading spaces, so "   # note" and "  ! note" are both
                      // skipped as comments.
                      if(Util.isEmpty(line) || line.matches("\\s*[#!].*")){

                      }else{
                          String[] kv = line.split("=", 2);
                          // For example, " k = v" is stored under the key "k" with the value " v",
                          // keeping the leading space.
                          push(locale,kv[0].trim(),kv.length > 1 ? kv[1] : "");
                      }
                      line = bufferedReader.readLine();
                  }
              }
              return this;
          }catch (IOException e){
               // A StringReader does no real I/O, but readLine and close declare IOException,
               // which is rethrown as an unchecked exception.
               throw Util.convert2RuntimeException(e);
          }
        }

        @Override
        public ModuleContext push(Locale locale, String k, String v) {
            LocaleContextModel localeContextModel = getOrCreated0(locale);
            // put replaces an earlier value for the same key under this locale.
            localeContextModel .getEntryList().put(k,v);
            return this;
        }

        @Override
        public I18PushProvider ok() {
            // Returns the provider, so calls can chain, such as provider.log().push(locale, "k",
            // "v").ok().fixed().
            return i18PushProvider;
        }
    }
}
