package com.melrenex.walkmefree;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int AlgorithmsLabels=0x7f070000;
        public static final int AlgorithmsValues=0x7f070001;
        public static final int OrientationItems=0x7f070002;
        public static final int OrientationValues=0x7f070003;
        public static final int UnitsItems=0x7f070004;
        public static final int UnitsValues=0x7f070005;
        public static final int BackgroungItems=0x7f070006;
        public static final int BackgroungValues=0x7f070007;
        public static final int CreatureItems=0x7f070008;
        public static final int CreatureValues=0x7f070009;
        public static final int TextColourItems=0x7f07000a;
        public static final int TextColourValues=0x7f07000b;
        public static final int TextStyleItems=0x7f07000c;
        public static final int TextStyleValues=0x7f07000d;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int Black=0x7f060001;
        public static final int SegmentColour=0x7f060000;
    }
    public static final class drawable {
        public static final int bg10=0x7f020000;
        public static final int bg11=0x7f020001;
        public static final int bg2=0x7f020002;
        public static final int bg3=0x7f020003;
        public static final int bg4=0x7f020004;
        public static final int bg5=0x7f020005;
        public static final int bg6=0x7f020006;
        public static final int bg7=0x7f020007;
        public static final int bg8=0x7f020008;
        public static final int bg9=0x7f020009;
        public static final int button=0x7f02000a;
        public static final int creature0happy=0x7f02000b;
        public static final int creature0neutral=0x7f02000c;
        public static final int creature0sad=0x7f02000d;
        public static final int creature1happy=0x7f02000e;
        public static final int creature1neutral=0x7f02000f;
        public static final int creature1sad=0x7f020010;
        public static final int creature2happy=0x7f020011;
        public static final int creature2neutral=0x7f020012;
        public static final int creature2sad=0x7f020013;
        public static final int creature3happy=0x7f020014;
        public static final int creature3neutral=0x7f020015;
        public static final int creature3sad=0x7f020016;
        public static final int ic_lock_lock=0x7f020017;
        public static final int ic_menu_delete=0x7f020018;
        public static final int ic_menu_exit=0x7f020019;
        public static final int ic_menu_help=0x7f02001a;
        public static final int ic_menu_mylocation=0x7f02001b;
        public static final int ic_menu_preferences=0x7f02001c;
        public static final int ic_menu_save=0x7f02001d;
        public static final int ic_menu_settings=0x7f02001e;
        public static final int ic_menu_sort_by_size=0x7f02001f;
        public static final int ic_menu_stop=0x7f020020;
        public static final int icon=0x7f020021;
    }
    public static final class id {
        public static final int AvgSpeedField=0x7f080045;
        public static final int ButtonClose=0x7f080011;
        public static final int CaloriesField=0x7f080040;
        public static final int Cancel=0x7f080009;
        public static final int ChangeDay=0x7f080006;
        public static final int CheckBox01=0x7f080010;
        public static final int CloseNag=0x7f08002a;
        public static final int Creature=0x7f080017;
        public static final int DateField=0x7f08003b;
        public static final int DistanceField=0x7f08003f;
        public static final int LinearLayout01=0x7f080035;
        public static final int LinearLayout102=0x7f08001a;
        public static final int LinearLayout182=0x7f080022;
        public static final int LinearLayoutSteps=0x7f080013;
        public static final int LoadBackup=0x7f08000c;
        public static final int Ok=0x7f080008;
        public static final int PercentField=0x7f08003e;
        public static final int Print=0x7f080005;
        public static final int RightSide=0x7f080021;
        public static final int SaveBackup=0x7f08000b;
        public static final int SaveText=0x7f08000d;
        public static final int SelectDay=0x7f080044;
        public static final int SensitivityBarD=0x7f080032;
        public static final int SensitivityInfo=0x7f080031;
        public static final int SensitivityValue=0x7f080033;
        public static final int SpeedMore=0x7f080018;
        public static final int StartStopWalking=0x7f080020;
        public static final int StepBox=0x7f080003;
        public static final int StepsField=0x7f08003d;
        public static final int TestData=0x7f080007;
        public static final int TextInstr=0x7f08000f;
        public static final int TextView01=0x7f08000a;
        public static final int TextView02=0x7f080023;
        public static final int TextView03=0x7f080024;
        public static final int TextView04=0x7f080025;
        public static final int TextView05=0x7f080026;
        public static final int TextView06=0x7f080027;
        public static final int TextView07=0x7f080028;
        public static final int TextView08=0x7f080029;
        public static final int TimeAvg=0x7f080041;
        public static final int TimeBox=0x7f080004;
        public static final int TimeField=0x7f080043;
        public static final int adView=0x7f080014;
        public static final int avgspeedcapt=0x7f080042;
        public static final int blackbottom=0x7f080000;
        public static final int calories=0x7f08001e;
        public static final int caloriescapt=0x7f08003a;
        public static final int caloriesfield=0x7f080030;
        public static final int datecapt=0x7f080036;
        public static final int datefield=0x7f08002b;
        public static final int distance=0x7f08001c;
        public static final int distancecapt=0x7f080039;
        public static final int distancefield=0x7f08002f;
        public static final int mainLayout=0x7f080012;
        public static final int scroller=0x7f08000e;
        public static final int separator=0x7f08003c;
        public static final int spinner1=0x7f080034;
        public static final int statsTable=0x7f08002c;
        public static final int steps=0x7f080016;
        public static final int stepscapt=0x7f080037;
        public static final int stepsfield=0x7f08002d;
        public static final int steptitle=0x7f080015;
        public static final int textView1=0x7f080001;
        public static final int textView2=0x7f080002;
        public static final int time=0x7f08001f;
        public static final int timecapt=0x7f080038;
        public static final int timefield=0x7f08002e;
        public static final int viewSpeed=0x7f080019;
        public static final int widget148=0x7f08001b;
        public static final int widget149=0x7f08001d;
    }
    public static final class layout {
        public static final int black=0x7f030000;
        public static final int devmenu=0x7f030001;
        public static final int importexport=0x7f030002;
        public static final int instructions=0x7f030003;
        public static final int main=0x7f030004;
        public static final int nag=0x7f030005;
        public static final int row=0x7f030006;
        public static final int sensitivity=0x7f030007;
        public static final int walkstats=0x7f030008;
        public static final int walkstatslist=0x7f030009;
        public static final int walkstatssingle=0x7f03000a;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
