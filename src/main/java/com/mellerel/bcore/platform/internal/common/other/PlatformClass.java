/*
 * Runs a piece of platform code, by default on the activity's UI thread, if at least one of the
 * two given objects is non-null. The overloads fill in defaults: a logging error action and
 * onuithread set to true. runimpl catches anything thrown so failures are logged rather than
 * propagated; only Exceptions also reach the error action.
 */
package com.mellerel.bcore.platform.internal.common.other;

import android.util.Log;

import com.mellerel.bcore.platform.PlatformModule;
import com.elvano.bcore.base.BCoreLog;

public class PlatformClass {

    public static void funcHandler(final Object module,final Object implcls,final Runnable runnable){
        funcHandler(module,implcls,runnable,true);
    }


    public static void funcHandler(final Object module,final Object implcls,final Runnable runnable,final ImplErrornable errorAction){
        funcHandler(module,implcls,runnable,errorAction,true);
    }

    public static interface ImplErrornable{
        public void run(Exception e);

    }

    public static void funcHandler(final Object module,final Object implcls,final Runnable runnable,final ImplErrornable errorAction,boolean onuithread){

            // The call goes ahead if either object is non-null; the objects are only checked,
            // never used.
            if (implcls ==null && module ==null){
                BCoreLog.w("call loginmodule=null  can not do this interface");
                return;
            }

            if (!onuithread){
                runimpl(runnable,errorAction);
            }else {
                // The runnable is posted to the UI thread, so this returns before it runs and
                // errors cannot reach the caller.
                PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runimpl(runnable,errorAction);
                    }
                });
            }

    }

    public static void funcHandler(final Object module,final Object implcls,final Runnable runnable,boolean onuithread){
        // The default error action ignores the exception it is given and only logs; runimpl still
        // logs the stack trace.
        PlatformClass.funcHandler(module, implcls, runnable, new  ImplErrornable() {

            @Override
            public void run(Exception e) {
                BCoreLog.d("impl class failed:");
            }
        }, onuithread);
    }

    private static void runimpl(Runnable runnable,ImplErrornable errorAction){
        try {
            runnable.run();
        }catch (Exception e){
            errorAction.run(e);
            BCoreLog.w("impl Exception");
            BCoreLog.v(Log.getStackTraceString(e));
        } catch (AbstractMethodError e) {
            BCoreLog.d("AbstractMethodError");
            BCoreLog.v(Log.getStackTraceString(e));
        }catch (Throwable e) {
            BCoreLog.d("Throwable");
            BCoreLog.v(Log.getStackTraceString(e));
        }
    }
}
