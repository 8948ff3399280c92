/*
 * Lazily creates and caches one manager object per skill context and manager name. getManager
 * first checks the nested map under the read lock. If the manager is missing, it takes the write
 * lock, checks again and builds the instance reflectively from the class and optional argument
 * that master.resolveTarget returns for the name. removeManager drops every manager cached for a
 * context, so the next getManager call for it creates new ones.
 */
package com.calrorex.service2;

import android.util.Pair;

import com.calrorex.skill.context.SkillContext;
import com.calrorex.master.MasterGate;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ManagerCache {

    private final HashMap<SkillContext, HashMap<String, Object>> managers;
    private final ReentrantReadWriteLock lock;
    private final MasterGate master;

    public ManagerCache(MasterGate master) {
        managers = new HashMap<>();
        lock = new ReentrantReadWriteLock();
        this.master = master;
    }

    private Object createManager(SkillContext skillContext, String managerName) {

        Object manager;
        Pair<Class<?>, Object> classPair = master.resolveTarget(managerName);

        try {
            // A non-null second value means the class needs a (SkillContext, Object) constructor
            // and receives that value. Otherwise a (SkillContext) constructor is used.
            // setAccessible lets non-public constructors work.
            if (classPair.second != null) {
                Constructor constructor;
                constructor = classPair.first.getDeclaredConstructor(new Class[]{SkillContext.class, Object.class});
                constructor.setAccessible(true);
                manager = constructor.newInstance(skillContext, classPair.second);
            } else {
                Constructor constructor;
                constructor = classPair.first.getDeclaredConstructor(new Class[]{SkillContext.class});
                constructor.setAccessible(true);
                manager = constructor.newInstance(skillContext);
            }
            return manager;
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
            throw new IllegalArgumentException("manager " + managerName + " has a wrong constructor!!");
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getManager(SkillContext skillContext, String managerName) {

        // A ReentrantReadWriteLock read lock cannot be upgraded, so it is released in the finally
        // block before the write lock is taken; holding both would deadlock.
        lock.readLock().lock();
        try {
            HashMap<String, Object> boxManagerMap = managers.get(skillContext);

            if (boxManagerMap != null && boxManagerMap.containsKey(managerName)) {
                return (T) boxManagerMap.get(managerName);
            }

        } finally {
            lock.readLock().unlock();
        }

        lock.writeLock().lock();
        try {
            // Checked again because another thread may have created the manager between the read
            // unlock and the write lock; without this, two instances could exist for one name.
            HashMap<String, Object> boxManagerMap = managers.get(skillContext);
            if (boxManagerMap != null && boxManagerMap.containsKey(managerName)) {
                return (T) boxManagerMap.get(managerName);
            }
            // Construction runs while the write lock is held, so a slow constructor blocks every
            // reader of the cache.
            Object boxManager = createManager(skillContext, managerName);
            if (boxManagerMap == null) {
                boxManagerMap = new HashMap<>();
            }
            boxManagerMap.put(managerName, boxManager);
            // Needed when the inner map was just created; re-putting an existing map is harmless.
            managers.put(skillContext, boxManagerMap);
            return (T) boxManager;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void removeManager(SkillContext skillContext) {

        lock.writeLock().lock();
        try {
            managers.remove(skillContext);
        } finally {
            lock.writeLock().unlock();
        }
    }

}
