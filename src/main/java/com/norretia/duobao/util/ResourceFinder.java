package com.norretia.duobao.util;

import android.content.Context;
import android.content.res.Resources;

/*
 * 资源查找辅助类
 * usage: ResourceFinder res = ResourceFinder.getInstance(context);
 *        int id = res.getIdResId("id_need_find");
 */
public class ResourceFinder {

	private static ResourceFinder instance = null;
	
	private String packageName;
	private Resources resources;
	
	private ResourceFinder(Context context) {
		packageName = context.getPackageName();
		resources = context.getResources();
	}
	
	/**
	 * The package and Resources come from the first context passed. Later arguments are ignored
	 * for the rest of the process.
	 */
	public static ResourceFinder getInstance(Context context) {
		if(instance == null) {
			instance = new ResourceFinder(context);
		}
		return instance;
	}

    /**
     * 得到id resource的id
     * @param name
     * @return
     */
	public int getIdResId(String name) {
    	return getResourceId("id", name);
    }
    
    /**
     * 得到layout resource的id
     * @param name
     * @return
     */
    public int getLayoutResId(String name) {
    	return getResourceId("layout", name);
    }
    
    /**
     * 依据type和name，在该类构造函数指定的上下文环境中
     * 找到指定的resource的id
     * @param type
     * @param name
     * @return
     */
    private int getResourceId(String type, String name) {
    	// getIdentifier returns 0 when no resource of that type and name exists.
    	return resources.getIdentifier(name, type, packageName);
    }
}
