/*
 * Holds back the connected event. onConnected2 sends a Bundle naming this package, and onMessage
 * treats any ParcelMessage with Bundle content as the master's reply. The reply's flat lists are
 * regrouped so each SkillInfo and ServiceInfo owns the directives or call infos whose parent
 * component name equals its own. The result goes to the listener if one is set, and only then is
 * the connected event passed on.
 */
package com.calrorex.master.transport.dispatch;

import android.os.Bundle;

import com.calrorex.component.ComponentInfo;
import com.calrorex.component.validate.MasterInfo;
import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.parcel.ParcelMessage;
import com.calrorex.service.ServiceCallInfo;
import com.calrorex.service.ServiceInfo;
import com.calrorex.skill.SkillDirective;
import com.calrorex.skill.SkillInfo;
import com.calrorex.transport.pipeline.ChainLink;
import com.calrorex.transport.pipeline.ForwardingAdapter;
import com.calrorex.transport.pipeline.HybridHandler;
import com.calrorex.transport.pipeline.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理链的第一环：连上 master 后先向 master 登记本进程，master 回复本进程在它那里登记的技能与服务。
 * 回复到达前连接事件不往后传，所以后面的处理（如订阅同步）只在登记之后进行。
 * 回复交给传输属性 {@link #ATTRIBUTE_LISTENER} 下的 {@link RegisterListener}。
 */
public class RegisterRequestHandler extends ForwardingAdapter implements HybridHandler {

    private static final Logger LOG = LoggerManager.getLogger("RegisterRequestHandler");

    /**
     * The transport attribute under this key, when present, must be a RegisterListener, because
     * onMessage casts it.
     */
    public static final String ATTRIBUTE_LISTENER = "master.register.listener";

    /**
     * 登记请求与回复都是一个 Bundle：请求带包名，回复带技能与服务列表
     */
    public static final String KEY_REGISTER_PACKAGE = "register.package";
    public static final String KEY_SKILL_INFO_LIST = "skill-info.list";
    public static final String KEY_SERVICE_INFO_LIST = "service-info.list";
    /**
     * 技能的指令表与服务的调用表不随信息本身打包，单独成表，按所属组件名归回
     */
    public static final String KEY_SKILL_DIRECTIVE_LIST = "skill-directive.list";
    public static final String KEY_SERVICE_CALL_INFO_LIST = "service-call-info.list";

    /**
     * Does not forward the connected event itself. A failed send is only logged, and in that case
     * this handler never calls link.onConnected.
     */
    @Override
    public void onConnected2(ChainLink link) {
        Bundle register = new Bundle();
        register.putString(KEY_REGISTER_PACKAGE, link.getTransport().getIdentity().getKey());

        link.send(new ParcelMessage(register), new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception e) {
                LOG.error(e, "Register to master failed.");
            }
        });
    }

    @Override
    public void onMessage(ChainLink link, Object message) {
        // Any other message passes through untouched. Every ParcelMessage with Bundle content is
        // consumed here.
        if (!(message instanceof ParcelMessage)
                || !(((ParcelMessage) message).getContent() instanceof Bundle)) {
            link.onMessage(message);
            return;
        }

        Bundle reply = (Bundle) ((ParcelMessage) message).getContent();
        reply.setClassLoader(getClass().getClassLoader());
        List<SkillInfo> skillInfoList = new ArrayList<>();
        // Example: skills A and B with directives parented A, A and B give A two directives and B
        // one. A directive naming no listed skill is dropped, and two skills sharing a name would
        // both get its directives.
        List<SkillDirective> directives = reply.getParcelableArrayList(KEY_SKILL_DIRECTIVE_LIST);
        for (SkillInfo info : reply.<SkillInfo>getParcelableArrayList(KEY_SKILL_INFO_LIST)) {
            List<SkillDirective> own = new ArrayList<>();
            for (SkillDirective directive : directives) {
                if (info.getName().equals(directive.getParentComponent().getName())) {
                    own.add(directive);
                }
            }
            // Each skill is rebuilt rather than reused, so its directive list is exactly the
            // matched set. copy carries over system-package, label, description and icon.
            skillInfoList.add(copy(new SkillInfo.Builder(info.getName(), info.getPackageName(),
                    info.getClassName(), info.isBackground()), info).setDirectiveList(own).build());
        }
        List<ServiceInfo> serviceInfoList = new ArrayList<>();
        List<ServiceCallInfo> calls = reply.getParcelableArrayList(KEY_SERVICE_CALL_INFO_LIST);
        for (ServiceInfo info : reply.<ServiceInfo>getParcelableArrayList(KEY_SERVICE_INFO_LIST)) {
            List<ServiceCallInfo> own = new ArrayList<>();
            for (ServiceCallInfo call : calls) {
                if (info.getName().equals(call.getParentComponent().getName())) {
                    own.add(call);
                }
            }
            serviceInfoList.add(copy(new ServiceInfo.Builder(info.getName(), info.getPackageName(),
                    info.getClassName()), info).setCallInfoList(own).build());
        }

        // With no attributes or no listener, the reply is still consumed and the connected event
        // still continues.
        RegisterListener listener = link.getTransport().getAttributes() == null ? null
                : (RegisterListener) link.getTransport().getAttributes().get(ATTRIBUTE_LISTENER);
        if (listener != null) {
            listener.onRegistered(new MasterInfo(skillInfoList, serviceInfoList));
        }

        // 登记完成，连接事件继续往后传
        link.onConnected();
    }

    /**
     * The self-typed builder bound makes the chain return the concrete builder, so
     * setDirectiveList or setCallInfoList can follow it.
     */
    private static <T extends ComponentInfo.Builder<T>> T copy(T builder, ComponentInfo info) {
        return builder.setSystemPackage(info.isSystemPackage()).setLabel(info.getLabel())
                .setDescription(info.getDescription()).setIconResource(info.getIconResource());
    }

    public interface RegisterListener {

        void onRegistered(MasterInfo masterInfo);
    }
}
