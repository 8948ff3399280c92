/*
 * ARouter injector for MainActivity that copies the boolean intent extra "checkBind" into the
 * activity's field, keeping the field's current value when the extra is absent.
 */
package com.alderen.alpha1.flyingpig.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.checkBind = substitute.getIntent().getBooleanExtra("checkBind", substitute.checkBind);
  }
}
