package com.quarinex.component.proguard;

/**
 * 混淆添加-keep
 * 1、组件使用可以继承此类，这样组件也可以无需考虑混淆
 * 2、修改完成后，在对应的moudle下建一个proguard/noproguard.conf文件，把下面内容添加进去
 :<pre>
#keep all components
-keep public class * {
    public protected <methods>;
    public protected <fields>;
}
	
-keep public class * extends com.quarinex.component.proguard.IProguardKeeper {
    public protected <methods>;
    public protected <fields>;
}
	
#keep all public|protected methods and constructors
-keepclassmembers public class quarinex.*,quarinex.**,android.support.** {
    public|protected <methods>;
    public|protected <init>(...);
}
 </pre>
 */
public interface IProguardKeeper {

}
