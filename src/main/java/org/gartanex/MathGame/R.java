package org.gartanex.MathGame;

public final class R {
    public static final class anim {
        public static final int alpha=0x7f040000;
        public static final int defaults=0x7f040001;
        public static final int rotate=0x7f040002;
        public static final int scale=0x7f040003;
        public static final int translate=0x7f040004;
    }
    public static final class array {
        public static final int TYPE=0x7f060000;
        public static final int awards=0x7f060001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int addnew=0x7f020000;
        public static final int basic=0x7f020001;
        public static final int black=0x7f02002a;
        public static final int blue=0x7f02002b;
        public static final int cars01=0x7f020002;
        public static final int cars02=0x7f020003;
        public static final int cars03=0x7f020004;
        public static final int cars04=0x7f020005;
        public static final int cars05=0x7f020006;
        public static final int decimal=0x7f020007;
        public static final int dkgray=0x7f02002e;
        public static final int green=0x7f02002d;
        public static final int icon=0x7f020008;
        public static final int magenta=0x7f020030;
        public static final int main=0x7f020009;
        public static final int mdefault=0x7f02000a;
        public static final int message=0x7f02000b;
        public static final int mselected=0x7f02000c;
        public static final int red=0x7f02002c;
        public static final int roadster01=0x7f02000d;
        public static final int roadster02=0x7f02000e;
        public static final int roadster03=0x7f02000f;
        public static final int roadster04=0x7f020010;
        public static final int roadster05=0x7f020011;
        public static final int roadster11=0x7f020012;
        public static final int roadster12=0x7f020013;
        public static final int roadster13=0x7f020014;
        public static final int roadster14=0x7f020015;
        public static final int roadster15=0x7f020016;
        public static final int roadster21=0x7f020017;
        public static final int roadster22=0x7f020018;
        public static final int roadster23=0x7f020019;
        public static final int roadster24=0x7f02001a;
        public static final int roadster25=0x7f02001b;
        public static final int sea01=0x7f02001c;
        public static final int sea02=0x7f02001d;
        public static final int sea03=0x7f02001e;
        public static final int sea04=0x7f02001f;
        public static final int sea05=0x7f020020;
        public static final int sock01=0x7f020021;
        public static final int sock02=0x7f020022;
        public static final int sock03=0x7f020023;
        public static final int sock04=0x7f020024;
        public static final int sock05=0x7f020025;
        public static final int toopen=0x7f020026;
        public static final int trans1=0x7f020027;
        public static final int trans2=0x7f020028;
        public static final int white=0x7f020029;
        public static final int yellow=0x7f02002f;
    }
    public static final class id {
        public static final int AWARDS=0x7f07000b;
        public static final int COUNT=0x7f07000a;
        public static final int MAX=0x7f070009;
        public static final int MIN=0x7f070008;
        public static final int TYPE=0x7f070007;
        public static final int appMessage=0x7f070006;
        public static final int appName=0x7f070001;
        public static final int appVersionCode=0x7f070002;
        public static final int appVersionName=0x7f070003;
        public static final int email=0x7f070005;
        public static final int footer=0x7f070013;
        public static final int header=0x7f07000d;
        public static final int hkfsMessage=0x7f070016;
        public static final int keyChoiser=0x7f070000;
        public static final int main=0x7f07000c;
        public static final int message=0x7f07000f;
        public static final int spaceProgress=0x7f070015;
        public static final int spideBar=0x7f070011;
        public static final int surface=0x7f070012;
        public static final int time=0x7f070014;
        public static final int toadd=0x7f07000e;
        public static final int toopen=0x7f070010;
        public static final int writer=0x7f070004;
    }
    public static final class layout {
        public static final int app_about_dialog=0x7f030000;
        public static final int create_maths_dialog=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class string {
        public static final int app_message=0x7f050005;
        public static final int app_name=0x7f050000;
        public static final int app_version_code=0x7f050001;
        public static final int app_version_name=0x7f050002;
        public static final int app_writer_email=0x7f050004;
        public static final int app_writer_name=0x7f050003;
    }
}
