/*
 * Record of one address query: the candidate addresses, the chosen index and a sequence number,
 * all fixed at construction. getSelected needs the index to be inside the list, otherwise List.get
 * throws IndexOutOfBoundsException, and IPListEngine keeps it in range with a modulo. Each IpInfo
 * holds an id, a label, the environment's domain and a route address, and IPListEngine sets the id
 * to the entry's list position.
 */
package qrom.component.wup.iplist;

import java.util.List;

import qrom.component.wup.transport.session.RouteAddress;

/**
 * 一次iplist查询的结果：候选地址（按优先顺序）及当前选中的序号
 */
public class IpListResult {
    private final List<IpInfo> ipInfos;
    private final int index;
    private final int seq;

    public IpListResult(List<IpInfo> ipInfos, int index, int seq) {
        this.ipInfos = ipInfos;
        this.index = index;
        this.seq = seq;
    }

    public IpInfo getSelected() {
        return ipInfos.get(index);
    }

    public int getSeq() {
        return seq;
    }

    public static class IpInfo {
        private final int id;
        private final String name;
        private final String domain;
        private final RouteAddress address;

        public IpInfo(int id, String name, String domain, RouteAddress address) {
            this.id = id;
            this.name = name;
            this.domain = domain;
            this.address = address;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDomain() {
            return domain;
        }

        public RouteAddress getAddress() {
            return address;
        }
    }
}
