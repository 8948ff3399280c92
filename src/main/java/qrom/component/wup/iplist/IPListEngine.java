/*
 * Builds address lists from the built-in per-environment config and remembers, for each
 * environment, which entry to use. A reported failure moves that environment on to the entry after
 * the failed one. All three methods are synchronized on the instance, so they never interleave.
 */
package qrom.component.wup.iplist;

import com.tencent.tvs.common.iplist.data.IpListEntry;

import TRom.EIPType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.transport.session.RouteAddress;

/**
 * 内置iplist引擎：按环境给出IpListConfig的内置地址，失败的地址轮换到下一个
 */
public class IPListEngine {
    private static final IPListEngine instance = new IPListEngine();

    /** 每个环境当前选中的序号 */
    private final Map<RunEnvType, Integer> selected = new HashMap<>();
    /**
     * Counts failures across all environments, and each result carries the value it had at query
     * time.
     */
    private int seq;

    public static IPListEngine getInstance() {
        return instance;
    }

    public synchronized IpListResult queryIpList(RunEnvType runEnv, EIPType type, int netCode) {
        List<IpListEntry> entries = IpListConfig.EnvConfig.getIpListEntries(runEnv);
        // An environment with no built-in entries yields null.
        if (entries.isEmpty()) {
            return null;
        }
        String domain = IpListConfig.EnvConfig.getHost(runEnv);
        List<IpListResult.IpInfo> infos = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            IpListEntry entry = entries.get(i);
            // Each id is the entry's list position, which reportResult relies on to step forward.
            infos.add(new IpListResult.IpInfo(i, entry.getLabel(), domain, new RouteAddress(entry.getIp(), entry.getPort())));
        }
        Integer index = selected.get(runEnv);
        // The modulo wraps the stored index: with three entries, a failure on id 2 stores 3, and 3
        // % 3 selects entry 0.
        return new IpListResult(infos, index == null ? 0 : index % infos.size(), seq);
    }

    public synchronized void resetEnv(RunEnvType runEnv) {
        if (runEnv == null) {
            // A null environment clears every selection, so all environments restart at entry 0.
            selected.clear();
        } else {
            selected.remove(runEnv);
        }
    }

    public synchronized void reportResult(IpListRequest request, int result) {
        // Zero means success and leaves the selection unchanged.
        if (result == 0) {
            return;
        }
        // 失败时换到下一个地址
        selected.put(request.getRunEnv(), request.getIpInfo().getId() + 1);
        seq++;
    }
}
