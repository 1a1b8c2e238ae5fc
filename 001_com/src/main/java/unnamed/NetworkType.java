/*
 * Works out whether the device's current connection is none, mobile or Wi-Fi by scanning the
 * network list for the first connected entry. For a mobile link it also maps the radio subtype to
 * a 2G, 3G, 4G or unknown generation and stores that on the MOBILE constant. getNetworkType both
 * returns the type and refreshes that stored generation, so getNetworkName reads the generation
 * only after calling it. The generation belongs to the enum constant, so every caller sees the
 * value written by the most recent mobile lookup.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public enum NetworkType {
    NO(0),
    MOBILE(1),
    WIFI(2);

    private static NetworkType defaultType = NO;
    public enum Generation {
        UNKNOW(-1),
        NO(0),
        _2G(3),
        _3G(4),
        _4G(5);
        private final int value;

        private Generation(int value) {
            this.value = value;
        }


    }

    private final int value;
    /**
     * Starts as NO. The code here changes only MOBILE's copy, through updateMobileGeneration.
     */
    private Generation generation = Generation.NO;

    private NetworkType(int value) {
        this.value = value;        
    }

    public void setGeneration(Generation generation) {
        this.generation = generation;
    }
    
    /**
     * Returns NO when nothing is connected or when the connected network is neither mobile nor
     * Wi-Fi. For mobile it records the generation first, so MOBILE.generation is current by the
     * time the method returns.
     */
    public static NetworkType getNetworkType(Context context){
        NetworkType defaultTp = NO;
        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                int subtype = networkInfo.getSubtype();
                updateMobileGeneration(MOBILE, networkInfo);
                return MOBILE;
            }

            if (type == ConnectivityManager.TYPE_WIFI) {
                return WIFI;
            }

            return defaultTp;
        }

        return defaultTp;
    }

    /**
     * Returns the first connected entry in the order getAllNetworkInfo lists them, or null when
     * none is connected. If Wi-Fi and mobile were both connected, whichever comes first in that
     * array decides the result.
     */
    public static NetworkInfo getActiveNetworkInfo(Context c) {
        ConnectivityManager manager = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infos = manager.getAllNetworkInfo();
        for (NetworkInfo info : infos) {
            if (info.isConnected())
                return info;
        }

        return null;
    }
    
    /**
     * Picks the generation with a switch on the subtype. For example, LTE gives _4G, EDGE gives
     * _2G, and a value that matches no case and is neither 16 nor 17 gives UNKNOW.
     */
    public static void updateMobileGeneration(NetworkType networkType,NetworkInfo info){
        int subtype = info.getSubtype();
        switch(subtype){
            case TelephonyManager.NETWORK_TYPE_LTE://13
                MOBILE.setGeneration(Generation._4G);
                break;
            
            case TelephonyManager.NETWORK_TYPE_EDGE://2
            case TelephonyManager.NETWORK_TYPE_GPRS://1
            case TelephonyManager.NETWORK_TYPE_CDMA://4
            case TelephonyManager.NETWORK_TYPE_1xRTT://7
            case TelephonyManager.NETWORK_TYPE_IDEN://11
                MOBILE.setGeneration(Generation._2G);
                break;

           case TelephonyManager.NETWORK_TYPE_UMTS://3
           case TelephonyManager.NETWORK_TYPE_HSDPA://8    
           case TelephonyManager.NETWORK_TYPE_HSPA://10
           case TelephonyManager.NETWORK_TYPE_HSPAP://15
           case TelephonyManager.NETWORK_TYPE_HSUPA://9
           case TelephonyManager.NETWORK_TYPE_EVDO_0://5
           case TelephonyManager.NETWORK_TYPE_EVDO_A://6
           case 12: 
           case 14:
                MOBILE.setGeneration(Generation._3G);
                break;
            
           default: 
               if(subtype == 16){
                   MOBILE.setGeneration(Generation._2G);
                   break;
               } 
               
               if(subtype == 17){
                   MOBILE.setGeneration(Generation._3G);
                   break;
               }

               MOBILE.setGeneration(Generation.UNKNOW);
               break;
        }
    }
    
    /**
     * Returns "wifi", "2G", "3G" or "4G", or "mobile" when the generation is unknown. It returns
     * an empty string when getNetworkType finds no connection.
     */
    public static String getNetworkName(Context context){
        NetworkType networkType = getNetworkType(context);
        String netType = "";
        if(networkType == WIFI) netType = "wifi";
        else if(networkType == MOBILE)
        {
        	if(networkType.generation == Generation._2G)
        	{
        		netType = "2G";
        	}
        	else if(networkType.generation == Generation._3G)
        	{
        		netType = "3G";
        	}
        	else if(networkType.generation == Generation._4G)
        	{
        		netType = "4G";
        	}
        	else if(networkType.generation == Generation.UNKNOW)
        	{
        		
        		netType = "mobile";
        	}
        }

        return netType;
    }
}
