/*
 * Converts connection info to integer net codes and remaps those codes to a second numbering.
 * getNetCode gives 99 for Wi-Fi, 90 for 4G, and NetTypeMapper's value for every other type.
 */
package qrom.component.wup.iplist;

import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.net.NetType;

public class NetTypeCodes {

    public static int getNetCode(ConnectInfo connectInfo) {
        if (connectInfo.getNetType() == NetType.NET_WIFI) {
            return 99;
        } else if (connectInfo.getNetType() == NetType.NET_4G) {
            return 90;
        } else {
            return NetTypeMapper.toNetType(connectInfo).value();
        }
    }

    /**
     * Codes 1 to 6 drop by one (for example 3 becomes 2), 7 and 8 stay unchanged, 90 becomes 9 and
     * 99 becomes 6. Every other input, 0 included, returns 99.
     */
    public static int mapNetCode(int netCode) {
        if (netCode == 8) {
            return 8;
        } else if (netCode == 7) {
            return 7;
        } else if (netCode == 2) {
            return 1;
        } else if (netCode == 1) {
            return 0;
        } else if (netCode == 6) {
            return 5;
        } else if (netCode == 5) {
            return 4;
        } else if (netCode == 4) {
            return 3;
        } else if (netCode == 3) {
            return 2;
        } else if (netCode == 90) {
            return 9;
        } else if (netCode == 99) {
            return 6;
        } else {
            return 99;
        }

    }

}
