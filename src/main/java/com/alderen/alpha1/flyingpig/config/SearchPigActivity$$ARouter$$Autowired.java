/*
 * Fills a SearchPigActivity's needSkip and onlyConfigNet fields from the boolean extras of the
 * same names on its launching Intent. inject first fetches a SerializationService through ARouter,
 * then casts the target and reads each extra.
 */
package com.alderen.alpha1.flyingpig.config;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchPigActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchPigActivity substitute = (SearchPigActivity)target;
    // The field's current value is the default, so a missing extra leaves it unchanged.
    substitute.needSkip = substitute.getIntent().getBooleanExtra("needSkip", substitute.needSkip);
    substitute.onlyConfigNet = substitute.getIntent().getBooleanExtra("onlyConfigNet", substitute.onlyConfigNet);
  }
}
