/*
 * Sends messages either to Android logcat or to a short toast. Both L overloads pick the Log
 * priority method from the static type field. L and T turn their payload into text through
 * getMessage, which puts in a fixed placeholder string for null and joins list elements with tabs.
 * T posts its toast to the main looper, so it can be called from any thread.
 */
package yogesh.firzen.mukkiasevaigal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

/**
 * Custom logging system
 */
public class M {
    private static String tag = "TAG";
    private static Type type = Type.DEBUG;


    /**
     * The compiler picks this overload when the argument's static type is not a List.
     */
    public static void L(String TAG, Object message) {
        if(type == Type.DEBUG){
            Log.d(TAG, getMessage(message));

        }else if(type == Type.VERBOSE){
            Log.v(TAG, getMessage(message));

        }else if(type == Type.INFO){
            Log.i(TAG, getMessage(message));

        }else if(type == Type.WARN){
            Log.i(TAG, getMessage(message));

        }else if(type == Type.ERROR){
            Log.e(TAG, getMessage(message));

        }else if(type == Type.WHAT_A_TERRIBLE_FAILURE){
            Log.wtf(TAG, getMessage(message));
        }
    }

    /**
     * The compiler picks this overload over the Object one for a List argument, so elements are
     * joined here instead of using the list's own toString.
     */
    public static void L(String TAG, List<?> message) {
        if (type == Type.DEBUG) {
            Log.d(TAG, getMessage(message));

        } else if (type == Type.VERBOSE) {
            Log.v(TAG, getMessage(message));


        } else if (type == Type.INFO) {
            Log.i(TAG, getMessage(message));


        } else if (type == Type.WARN) {
            Log.i(TAG, getMessage(message));


        } else if (type == Type.ERROR) {
            Log.e(TAG, getMessage(message));


        } else if (type == Type.WHAT_A_TERRIBLE_FAILURE) {
            Log.wtf(TAG, getMessage(message));
        }
    }

    public static void T(final Context context, final Object message) {
        // A toast must be shown from the main thread, so the work is posted to the main looper's
        // handler. The toast therefore appears after T returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, getMessage(message), Toast.LENGTH_SHORT).show();

            }
        });
    }


    private static String getMessage(Object object){
        String msg = "gaali ah iruku";
        if(object != null){
            msg = object.toString();

        }
        return msg;
    }

    /**
     * Each element goes through getMessage(Object), and a tab follows every element. For example,
     * [1, null] gives "1\t", then the placeholder, then "\t". An empty list gives "" rather than
     * the placeholder.
     */
    private static String getMessage(List<?> list){
        String msg = "gaali ah iruku";
        if(list != null){
            msg = "";
            for(Object object : list){
                msg += (getMessage(object) + "\t");
            }
        }
        return msg;
    }


    /**
     * L compares the type field against these constants to choose the Log method.
     */
    public enum Type{
        DEBUG,
        VERBOSE,
        INFO,
        WARN,
        ERROR,
        WHAT_A_TERRIBLE_FAILURE;
    }

}
