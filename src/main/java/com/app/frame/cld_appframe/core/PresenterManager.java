/*
 * Creates presenters by reflection and hands them to views. initPresenterManager must be called
 * first, because every constructor call passes the stored application context. For
 * applyPresenterFrame, the view's own receivePresentPro method carries a PresenterPro annotation
 * listing XML resources. Each resource is parsed, its protocol.presenter text names the presenter
 * class, and the built presenters and parsed trees are passed back in the same order.
 */
package com.app.frame.cld_appframe.core;

import android.content.Context;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.app.frame.utilstool.XmlParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PresenterManager {
	private static Context mContext;
	private static ClassLoader mClzzLoader;

	public static void initPresenterManager(Context context) {
		mContext = context.getApplicationContext();
		mClzzLoader = context.getClassLoader();
	}

	public static void applyPresenterFrame(IView iView) {
		injectPresentPro(iView);
	}

	public static AbsPresenter applyProtocolPresenter(IView iView,
			Class<?> presentClzz) {
		try {
			// getConstructor finds only a public (Context, IView) constructor; any failure prints
			// the trace and returns null.
			Constructor<?> cons = presentClzz.getConstructor(Context.class,
					IView.class);
			cons.setAccessible(true);
			return (AbsPresenter) cons.newInstance(mContext, iView);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static AbsPresenter getPresenter(IView iView, Class<?> presentClzz) {
		try {
			Constructor<?> cons = presentClzz.getConstructor(Context.class,
					IView.class);
			cons.setAccessible(true);
			return (AbsPresenter) cons.newInstance(mContext, iView);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void injectPresentPro(IView iView) {
		Class<?> clzz = iView.getClass();
		try {
			// getDeclaredMethod searches only the view's own class, so the method must be declared
			// there, not inherited; if it is absent, nothing is injected.
			Method method = clzz.getDeclaredMethod("receivePresentPro",
					IPresenter[].class, XmlNode[].class);
			PresenterPro presentPro = method.getAnnotation(PresenterPro.class);

			// The annotation must be present and each listed class must load, because only
			// NoSuchMethodException is caught here.
			int[] protocolArr = presentPro.value();
			int length = protocolArr.length;
			AbsPresenter[] absPresenters = new AbsPresenter[length];
			XmlNode[] xmlNodes = new XmlNode[length];

			for (int i = 0; i < length; i++) {
				xmlNodes[i] = XmlParser.parse(mContext.getResources().getXml(
						protocolArr[i]));
				absPresenters[i] = initClzzLoaderHandler(
						xmlNodes[i].getText("protocol.presenter"), iView);
				absPresenters[i].mXmlNodePro = xmlNodes[i];
			}
			iView.receivePresentPro(absPresenters, xmlNodes);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	private static AbsPresenter initClzzLoaderHandler(String presentName,
			IView iView) {
		// Returns null when the manager was never initialised, when the name is absent, or when
		// loading or construction fails.
		if (mClzzLoader != null && presentName != null) {

			try {
				Constructor<?> cs = mClzzLoader.loadClass(presentName)
						.getConstructor(Context.class, IView.class);
				cs.setAccessible(true);
				return (AbsPresenter) cs.newInstance(mContext, iView);
			} catch (Exception e) {
				e.printStackTrace();
				ZFrameLog.e("initClzzLoaderHandler Exception");
			}
		}
		return null;
	}
}
