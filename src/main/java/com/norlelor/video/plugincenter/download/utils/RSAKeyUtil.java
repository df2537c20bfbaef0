package com.norlelor.video.plugincenter.download.utils;

import java.util.TreeMap;

public class RSAKeyUtil {

    /**
     * TreeMap orders these keys as strings, so lastEntry() holds "9", not "10", because "10" sorts
     * before "7".
     */
    private static TreeMap<String, String> publicKeyMap = new TreeMap<String, String>();
    
    private static TreeMap<String, String> publicKeyMapTW = new TreeMap<String, String>();
    
    static{
        publicKeyMap.put("7", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDLxoJ3Gi6bJjDlrik9WVNMMbuydTRlm3sMuUMMGyH/K/YF4jiqdqBhV1vcraoJTGdqmLeANwY+/QLKfrzBcXqBgxd5T4rQJJaUCcJsEcdtpHeuu75C+sFOgeeCR46SwKA5J/u4anc+IpA/UfbUf/nKaEHjI4np+CWWM/N/UWpDbwIDAQAB");
        publicKeyMap.put("8", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDaacuLtfnwwaT7r3kK738GX7HYrKSiRVxy0ku4r7XuJJ37Gjmjk+93LmkibtbMKzkrPekSE8Ry3+Qrc8ZPRbFEyc9l7WnyKDRPCmp1x0XZcaYgbAmbYxmXYX85WM0ekZhc952FfdXiYIPWmnME5+4VYnIJvp4nFjeer4SqbsFHhwIDAQAB");
        publicKeyMap.put("9", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDIFE78SIoL5NxSdE+RxmEm9aVJJPw6JsLCij4tLd1zs+kqif8KvUzOelxhelxIgkLhUgwXHn2WTms1MKYZnE8fnYE85oqagZt397ZKCTXN4HivyNOS/VYs9nfiJ0jemgjHX7eqxnSC8/wxgJhQ9B1xzp4oSVgFhQ1mw2sOcFH25wIDAQAB");
        publicKeyMap.put("10", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcf+CmZdDWVgszoG0XIFp/6+qD553V5XRpchbIjguuYgyp6/ZDsP1+FbKOcsAQXFiYlSH0jjEH2W/RLI1YW8cmz0yeZFDuq3QHUKJj07+ANPDNvOcvZ0rn/nridTOxT6FqfbVvz+H4gRKcXlC53mFdhc6P+laDfZk6pNOLmVx1qQIDAQAB");
        
    	publicKeyMapTW.put("3","MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDh9Yd2kkExR2Lsokwv4YSnTs18i9DadThVshRSdc7Kk95rh/xerYQNmSf2e1GNWwZnKMRD8u7Gu3mfWw8X1C/mvF1m3MP14fwe88UpLyB3jJxdhuO5ygQX3Gsd2AYdSfwgedp0EtWVM5qOtQ1+P0Prm213iMUTa3POb6kIjGXdMQIDAQAB");
    }
    
    /**
     * Picks the key by the text before the first dot, e.g. "8.2.1" gives "8". A null, empty or
     * unknown prefix falls back to lastEntry().
     */
    public static String getPublicKey(String version) {
        if(version == null || version.isEmpty()) {
            return publicKeyMap.lastEntry().getValue();
        }
        String flag = null;
        String[] array = version.split("\\.");
        // split() never returns null. The array is empty only when version holds nothing but dots,
        // e.g. "..." gives length 0.
        if(array != null && array.length > 0) {
            flag = array[0];
        } else {
            return publicKeyMap.lastEntry().getValue();
        }
        
        String key = publicKeyMap.get(flag);
        if(key == null || key.isEmpty()) {
            key = publicKeyMap.lastEntry().getValue();
        }
        return key;
    }

}
