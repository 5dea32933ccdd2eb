/*
 * Maps names to int constants and holds nothing else: there are no methods, no mutable state and
 * no order of calls to respect. Each value is a static final int literal, so it is a compile-time
 * constant. The Java compiler copies it into every class that reads it, and a changed value
 * reaches that class only when that class is recompiled. The values form one ascending run from
 * 2131820545 to 2131821033, one value per constant and none repeated. The run follows the
 * character order of the names, not their order in the source, and the joda_ names alone take
 * 2131820546 through 2131821031.
 */
package app.resources2;

/** Resource ids of the Joda time zone data files and of the app's configuration files.
 */
public final class TimeZoneResources {

	/**
	 * Lowest value in the class. joda_africa_abidjan takes the next one, 2131820546, because
	 * home_config sorts before every joda_ name. Giving it another number would break the single
	 * unbroken run unless the neighbouring values shift as well.
	 */
	static public final int home_config = 2131820545;
	/**
	 * Declared beside home_config, but its value 2131821032 comes right after joda_zoneinfomap
	 * (2131821031), because pubhub_config sorts after all joda_ names. Source position says
	 * nothing about value, so a constant added next to it still needs its number taken from the
	 * sorted run.
	 */
	static public final int pubhub_config = 2131821032;

    /**
     * Start of the joda_africa_ block, 2131820546 through 2131820599, which is 2131820599 −
     * 2131820546 + 1 = 54 constants. Inside a block, a value equals the block's first value plus
     * the entry's index in name order, so joda_africa_cairo is 2131820546 + 13 = 2131820559. A
     * range test on these bounds holds only while no name is added or removed inside the block.
     */
    static public final int joda_africa_abidjan = 2131820546;
    static public final int joda_africa_accra = 2131820547;
    static public final int joda_africa_addis_ababa = 2131820548;
    static public final int joda_africa_algiers = 2131820549;
    static public final int joda_africa_asmara = 2131820550;
    /**
     * The name differs from joda_africa_asmara by one letter, yet the two hold different values,
     * 2131820551 and 2131820550. Code that compares ids with == therefore treats them as distinct.
     */
    static public final int joda_africa_asmera = 2131820551;
    static public final int joda_africa_bamako = 2131820552;
    static public final int joda_africa_bangui = 2131820553;
    static public final int joda_africa_banjul = 2131820554;
    static public final int joda_africa_bissau = 2131820555;
    static public final int joda_africa_blantyre = 2131820556;
    static public final int joda_africa_brazzaville = 2131820557;
    static public final int joda_africa_bujumbura = 2131820558;
    static public final int joda_africa_cairo = 2131820559;
    static public final int joda_africa_casablanca = 2131820560;
    static public final int joda_africa_ceuta = 2131820561;
    static public final int joda_africa_conakry = 2131820562;
    static public final int joda_africa_dakar = 2131820563;
    /**
     * Sorting goes character by character, so joda_africa_dakar (2131820563) comes before
     * joda_africa_dar_es_salaam (2131820564). At the first character where the names differ, 'k'
     * precedes 'r'.
     */
    static public final int joda_africa_dar_es_salaam = 2131820564;
    static public final int joda_africa_djibouti = 2131820565;
    static public final int joda_africa_douala = 2131820566;
    static public final int joda_africa_el_aaiun = 2131820567;
    static public final int joda_africa_freetown = 2131820568;
    static public final int joda_africa_gaborone = 2131820569;
    static public final int joda_africa_harare = 2131820570;
    static public final int joda_africa_johannesburg = 2131820571;
    static public final int joda_africa_juba = 2131820572;
    static public final int joda_africa_kampala = 2131820573;
    static public final int joda_africa_khartoum = 2131820574;
    static public final int joda_africa_kigali = 2131820575;
    static public final int joda_africa_kinshasa = 2131820576;
    static public final int joda_africa_lagos = 2131820577;
    static public final int joda_africa_libreville = 2131820578;
    static public final int joda_africa_lome = 2131820579;
    static public final int joda_africa_luanda = 2131820580;
    static public final int joda_africa_lubumbashi = 2131820581;
    static public final int joda_africa_lusaka = 2131820582;
    static public final int joda_africa_malabo = 2131820583;
    static public final int joda_africa_maputo = 2131820584;
    static public final int joda_africa_maseru = 2131820585;
    static public final int joda_africa_mbabane = 2131820586;
    static public final int joda_africa_mogadishu = 2131820587;
    static public final int joda_africa_monrovia = 2131820588;
    static public final int joda_africa_nairobi = 2131820589;
    static public final int joda_africa_ndjamena = 2131820590;
    static public final int joda_africa_niamey = 2131820591;
    static public final int joda_africa_nouakchott = 2131820592;
    static public final int joda_africa_ouagadougou = 2131820593;
    static public final int joda_africa_porto_novo = 2131820594;
    static public final int joda_africa_sao_tome = 2131820595;
    static public final int joda_africa_timbuktu = 2131820596;
    static public final int joda_africa_tripoli = 2131820597;
    static public final int joda_africa_tunis = 2131820598;
    static public final int joda_africa_windhoek = 2131820599;
    /**
     * America block, 2131820600 through 2131820751, which is 152 constants and the largest block
     * here. Nested names such as argentina_, indiana_, kentucky_ and north_dakota_ do not get
     * ranges of their own. Each sits inside this block wherever its full name sorts.
     */
    static public final int joda_america_adak = 2131820600;
    static public final int joda_america_anchorage = 2131820601;
    static public final int joda_america_anguilla = 2131820602;
    static public final int joda_america_antigua = 2131820603;
    static public final int joda_america_araguaina = 2131820604;
    /**
     * The 13 joda_america_argentina_ values run from 2131820605 to 2131820617. They fall between
     * joda_america_araguaina (2131820604) and joda_america_aruba (2131820618) because 'arg' sorts
     * before 'aru'.
     */
    static public final int joda_america_argentina_buenos_aires = 2131820605;
    static public final int joda_america_argentina_catamarca = 2131820606;
    static public final int joda_america_argentina_comodrivadavia = 2131820607;
    static public final int joda_america_argentina_cordoba = 2131820608;
    static public final int joda_america_argentina_jujuy = 2131820609;
    static public final int joda_america_argentina_la_rioja = 2131820610;
    static public final int joda_america_argentina_mendoza = 2131820611;
    static public final int joda_america_argentina_rio_gallegos = 2131820612;
    static public final int joda_america_argentina_salta = 2131820613;
    static public final int joda_america_argentina_san_juan = 2131820614;
    static public final int joda_america_argentina_san_luis = 2131820615;
    static public final int joda_america_argentina_tucuman = 2131820616;
    static public final int joda_america_argentina_ushuaia = 2131820617;
    static public final int joda_america_aruba = 2131820618;
    static public final int joda_america_asuncion = 2131820619;
    static public final int joda_america_atikokan = 2131820620;
    static public final int joda_america_bahia = 2131820621;
    /**
     * A name that extends another name sorts right after it. joda_america_bahia is 2131820621 and
     * joda_america_bahia_banderas is 2131820622. The same rule places joda_america_dawson just
     * before joda_america_dawson_creek.
     */
    static public final int joda_america_bahia_banderas = 2131820622;
    static public final int joda_america_barbados = 2131820623;
    static public final int joda_america_belem = 2131820624;
    static public final int joda_america_belize = 2131820625;
    static public final int joda_america_blanc_sablon = 2131820626;
    static public final int joda_america_boa_vista = 2131820627;
    static public final int joda_america_bogota = 2131820628;
    static public final int joda_america_boise = 2131820629;
    static public final int joda_america_cambridge_bay = 2131820630;
    static public final int joda_america_campo_grande = 2131820631;
    static public final int joda_america_cancun = 2131820632;
    static public final int joda_america_caracas = 2131820633;
    static public final int joda_america_cayenne = 2131820634;
    static public final int joda_america_cayman = 2131820635;
    static public final int joda_america_chicago = 2131820636;
    static public final int joda_america_chihuahua = 2131820637;
    static public final int joda_america_coral_harbour = 2131820638;
    static public final int joda_america_costa_rica = 2131820639;
    static public final int joda_america_creston = 2131820640;
    static public final int joda_america_cuiaba = 2131820641;
    static public final int joda_america_curacao = 2131820642;
    static public final int joda_america_danmarkshavn = 2131820643;
    static public final int joda_america_dawson = 2131820644;
    static public final int joda_america_dawson_creek = 2131820645;
    static public final int joda_america_denver = 2131820646;
    static public final int joda_america_detroit = 2131820647;
    static public final int joda_america_dominica = 2131820648;
    static public final int joda_america_edmonton = 2131820649;
    static public final int joda_america_eirunepe = 2131820650;
    static public final int joda_america_el_salvador = 2131820651;
    static public final int joda_america_ensenada = 2131820652;
    /**
     * Underscore sorts before any lowercase letter, so joda_america_fort_nelson (2131820653) comes
     * before joda_america_fortaleza (2131820654). At the fifth letter, '_' is compared with 'a'.
     */
    static public final int joda_america_fort_nelson = 2131820653;
    static public final int joda_america_fortaleza = 2131820654;
    static public final int joda_america_glace_bay = 2131820655;
    static public final int joda_america_godthab = 2131820656;
    static public final int joda_america_goose_bay = 2131820657;
    static public final int joda_america_grand_turk = 2131820658;
    static public final int joda_america_grenada = 2131820659;
    static public final int joda_america_guadeloupe = 2131820660;
    static public final int joda_america_guatemala = 2131820661;
    static public final int joda_america_guayaquil = 2131820662;
    static public final int joda_america_guyana = 2131820663;
    static public final int joda_america_halifax = 2131820664;
    static public final int joda_america_havana = 2131820665;
    static public final int joda_america_hermosillo = 2131820666;
    /**
     * Eight joda_america_indiana_ constants, 2131820667 to 2131820674. They sit between
     * joda_america_hermosillo and joda_america_inuvik because 'ind' sorts before 'inu'.
     */
    static public final int joda_america_indiana_indianapolis = 2131820667;
    static public final int joda_america_indiana_knox = 2131820668;
    static public final int joda_america_indiana_marengo = 2131820669;
    static public final int joda_america_indiana_petersburg = 2131820670;
    static public final int joda_america_indiana_tell_city = 2131820671;
    static public final int joda_america_indiana_vevay = 2131820672;
    static public final int joda_america_indiana_vincennes = 2131820673;
    static public final int joda_america_indiana_winamac = 2131820674;
    static public final int joda_america_inuvik = 2131820675;
    static public final int joda_america_iqaluit = 2131820676;
    static public final int joda_america_jamaica = 2131820677;
    static public final int joda_america_juneau = 2131820678;
    /**
     * The two joda_america_kentucky_ values, 2131820679 and 2131820680, come before
     * joda_america_kralendijk (2131820681) because 'e' sorts before 'r' at the second letter.
     */
    static public final int joda_america_kentucky_louisville = 2131820679;
    static public final int joda_america_kentucky_monticello = 2131820680;
    static public final int joda_america_kralendijk = 2131820681;
    static public final int joda_america_la_paz = 2131820682;
    static public final int joda_america_lima = 2131820683;
    static public final int joda_america_los_angeles = 2131820684;
    static public final int joda_america_lower_princes = 2131820685;
    static public final int joda_america_maceio = 2131820686;
    static public final int joda_america_managua = 2131820687;
    static public final int joda_america_manaus = 2131820688;
    static public final int joda_america_marigot = 2131820689;
    static public final int joda_america_martinique = 2131820690;
    static public final int joda_america_matamoros = 2131820691;
    static public final int joda_america_mazatlan = 2131820692;
    static public final int joda_america_menominee = 2131820693;
    static public final int joda_america_merida = 2131820694;
    static public final int joda_america_metlakatla = 2131820695;
    static public final int joda_america_mexico_city = 2131820696;
    static public final int joda_america_miquelon = 2131820697;
    static public final int joda_america_moncton = 2131820698;
    static public final int joda_america_monterrey = 2131820699;
    static public final int joda_america_montevideo = 2131820700;
    static public final int joda_america_montreal = 2131820701;
    static public final int joda_america_montserrat = 2131820702;
    static public final int joda_america_nassau = 2131820703;
    static public final int joda_america_new_york = 2131820704;
    static public final int joda_america_nipigon = 2131820705;
    static public final int joda_america_nome = 2131820706;
    static public final int joda_america_noronha = 2131820707;
    /**
     * Three joda_america_north_dakota_ values, 2131820708 to 2131820710. They follow
     * joda_america_noronha (2131820707) because 'noro' sorts before 'nort'.
     */
    static public final int joda_america_north_dakota_beulah = 2131820708;
    static public final int joda_america_north_dakota_center = 2131820709;
    static public final int joda_america_north_dakota_new_salem = 2131820710;
    static public final int joda_america_ojinaga = 2131820711;
    static public final int joda_america_panama = 2131820712;
    static public final int joda_america_pangnirtung = 2131820713;
    static public final int joda_america_paramaribo = 2131820714;
    static public final int joda_america_phoenix = 2131820715;
    static public final int joda_america_port_au_prince = 2131820716;
    static public final int joda_america_port_of_spain = 2131820717;
    static public final int joda_america_porto_velho = 2131820718;
    static public final int joda_america_puerto_rico = 2131820719;
    static public final int joda_america_punta_arenas = 2131820720;
    static public final int joda_america_rainy_river = 2131820721;
    static public final int joda_america_rankin_inlet = 2131820722;
    static public final int joda_america_recife = 2131820723;
    static public final int joda_america_regina = 2131820724;
    static public final int joda_america_resolute = 2131820725;
    static public final int joda_america_rio_branco = 2131820726;
    static public final int joda_america_rosario = 2131820727;
    static public final int joda_america_santarem = 2131820728;
    static public final int joda_america_santiago = 2131820729;
    static public final int joda_america_santo_domingo = 2131820730;
    static public final int joda_america_sao_paulo = 2131820731;
    static public final int joda_america_scoresbysund = 2131820732;
    static public final int joda_america_sitka = 2131820733;
    /**
     * The six joda_america_st_ names run from 2131820734 to 2131820739. They come before
     * joda_america_swift_current (2131820740) because '_' sorts before 'w'.
     */
    static public final int joda_america_st_barthelemy = 2131820734;
    static public final int joda_america_st_johns = 2131820735;
    static public final int joda_america_st_kitts = 2131820736;
    static public final int joda_america_st_lucia = 2131820737;
    static public final int joda_america_st_thomas = 2131820738;
    static public final int joda_america_st_vincent = 2131820739;
    static public final int joda_america_swift_current = 2131820740;
    static public final int joda_america_tegucigalpa = 2131820741;
    static public final int joda_america_thule = 2131820742;
    static public final int joda_america_thunder_bay = 2131820743;
    static public final int joda_america_tijuana = 2131820744;
    static public final int joda_america_toronto = 2131820745;
    static public final int joda_america_tortola = 2131820746;
    static public final int joda_america_vancouver = 2131820747;
    static public final int joda_america_whitehorse = 2131820748;
    static public final int joda_america_winnipeg = 2131820749;
    static public final int joda_america_yakutat = 2131820750;
    static public final int joda_america_yellowknife = 2131820751;
    /**
     * Antarctica block, 12 constants from 2131820752 to 2131820763. It continues directly from
     * joda_america_yellowknife (2131820751), so a block edge can be seen only in the names and
     * never as a gap in the numbers.
     */
    static public final int joda_antarctica_casey = 2131820752;
    static public final int joda_antarctica_davis = 2131820753;
    static public final int joda_antarctica_dumontdurville = 2131820754;
    static public final int joda_antarctica_macquarie = 2131820755;
    static public final int joda_antarctica_mawson = 2131820756;
    static public final int joda_antarctica_mcmurdo = 2131820757;
    static public final int joda_antarctica_palmer = 2131820758;
    static public final int joda_antarctica_rothera = 2131820759;
    static public final int joda_antarctica_south_pole = 2131820760;
    static public final int joda_antarctica_syowa = 2131820761;
    static public final int joda_antarctica_troll = 2131820762;
    static public final int joda_antarctica_vostok = 2131820763;
    /**
     * The only joda_arctic_ constant, 2131820764, forming a block of one between antarctica and
     * asia.
     */
    static public final int joda_arctic_longyearbyen = 2131820764;
    /**
     * Asia block, 2131820765 through 2131820854, which is 90 constants. As an example of the
     * offset rule, joda_asia_tokyo is 79 entries past joda_asia_aden, so its value is 2131820765 +
     * 79 = 2131820844.
     */
    static public final int joda_asia_aden = 2131820765;
    static public final int joda_asia_almaty = 2131820766;
    static public final int joda_asia_amman = 2131820767;
    static public final int joda_asia_anadyr = 2131820768;
    static public final int joda_asia_aqtau = 2131820769;
    static public final int joda_asia_aqtobe = 2131820770;
    static public final int joda_asia_ashgabat = 2131820771;
    static public final int joda_asia_atyrau = 2131820772;
    static public final int joda_asia_baghdad = 2131820773;
    static public final int joda_asia_bahrain = 2131820774;
    static public final int joda_asia_baku = 2131820775;
    static public final int joda_asia_bangkok = 2131820776;
    static public final int joda_asia_barnaul = 2131820777;
    static public final int joda_asia_beirut = 2131820778;
    static public final int joda_asia_bishkek = 2131820779;
    static public final int joda_asia_brunei = 2131820780;
    static public final int joda_asia_chita = 2131820781;
    static public final int joda_asia_choibalsan = 2131820782;
    static public final int joda_asia_chongqing = 2131820783;
    /**
     * joda_asia_chongqing (2131820783) and joda_asia_chungking (2131820784) are separate constants
     * with adjacent but different values, and nothing in this class links them.
     */
    static public final int joda_asia_chungking = 2131820784;
    static public final int joda_asia_colombo = 2131820785;
    static public final int joda_asia_damascus = 2131820786;
    static public final int joda_asia_dhaka = 2131820787;
    static public final int joda_asia_dili = 2131820788;
    static public final int joda_asia_dubai = 2131820789;
    static public final int joda_asia_dushanbe = 2131820790;
    static public final int joda_asia_famagusta = 2131820791;
    static public final int joda_asia_gaza = 2131820792;
    static public final int joda_asia_hanoi = 2131820793;
    static public final int joda_asia_harbin = 2131820794;
    static public final int joda_asia_hebron = 2131820795;
    /**
     * joda_asia_ho_chi_minh (2131820796) comes before joda_asia_hong_kong (2131820797) because the
     * underscore after 'ho' sorts before 'n'.
     */
    static public final int joda_asia_ho_chi_minh = 2131820796;
    static public final int joda_asia_hong_kong = 2131820797;
    static public final int joda_asia_hovd = 2131820798;
    static public final int joda_asia_irkutsk = 2131820799;
    /**
     * The same place name can appear under two prefixes with unrelated values. joda_asia_istanbul
     * is 2131820800 while joda_europe_istanbul is 2131820930, 130 apart. joda_asia_nicosia
     * (2131820820) and joda_europe_nicosia (2131820945) differ in the same way.
     */
    static public final int joda_asia_istanbul = 2131820800;
    static public final int joda_asia_jakarta = 2131820801;
    static public final int joda_asia_jayapura = 2131820802;
    static public final int joda_asia_jerusalem = 2131820803;
    static public final int joda_asia_kabul = 2131820804;
    static public final int joda_asia_kamchatka = 2131820805;
    static public final int joda_asia_karachi = 2131820806;
    static public final int joda_asia_kashgar = 2131820807;
    static public final int joda_asia_kathmandu = 2131820808;
    static public final int joda_asia_khandyga = 2131820809;
    static public final int joda_asia_kolkata = 2131820810;
    static public final int joda_asia_krasnoyarsk = 2131820811;
    static public final int joda_asia_kuala_lumpur = 2131820812;
    static public final int joda_asia_kuching = 2131820813;
    static public final int joda_asia_kuwait = 2131820814;
    static public final int joda_asia_macau = 2131820815;
    static public final int joda_asia_magadan = 2131820816;
    static public final int joda_asia_makassar = 2131820817;
    static public final int joda_asia_manila = 2131820818;
    static public final int joda_asia_muscat = 2131820819;
    static public final int joda_asia_nicosia = 2131820820;
    static public final int joda_asia_novokuznetsk = 2131820821;
    static public final int joda_asia_novosibirsk = 2131820822;
    static public final int joda_asia_omsk = 2131820823;
    static public final int joda_asia_oral = 2131820824;
    static public final int joda_asia_phnom_penh = 2131820825;
    static public final int joda_asia_pontianak = 2131820826;
    static public final int joda_asia_pyongyang = 2131820827;
    static public final int joda_asia_qatar = 2131820828;
    static public final int joda_asia_qostanay = 2131820829;
    static public final int joda_asia_qyzylorda = 2131820830;
    static public final int joda_asia_riyadh = 2131820831;
    static public final int joda_asia_sakhalin = 2131820832;
    static public final int joda_asia_samarkand = 2131820833;
    static public final int joda_asia_seoul = 2131820834;
    static public final int joda_asia_shanghai = 2131820835;
    static public final int joda_asia_singapore = 2131820836;
    static public final int joda_asia_srednekolymsk = 2131820837;
    static public final int joda_asia_taipei = 2131820838;
    static public final int joda_asia_tashkent = 2131820839;
    static public final int joda_asia_tbilisi = 2131820840;
    static public final int joda_asia_tehran = 2131820841;
    static public final int joda_asia_tel_aviv = 2131820842;
    static public final int joda_asia_thimphu = 2131820843;
    static public final int joda_asia_tokyo = 2131820844;
    static public final int joda_asia_tomsk = 2131820845;
    static public final int joda_asia_ulaanbaatar = 2131820846;
    static public final int joda_asia_urumqi = 2131820847;
    static public final int joda_asia_ust_nera = 2131820848;
    static public final int joda_asia_vientiane = 2131820849;
    static public final int joda_asia_vladivostok = 2131820850;
    static public final int joda_asia_yakutsk = 2131820851;
    static public final int joda_asia_yangon = 2131820852;
    static public final int joda_asia_yekaterinburg = 2131820853;
    static public final int joda_asia_yerevan = 2131820854;
    /**
     * Atlantic block, 11 constants from 2131820855 to 2131820865.
     */
    static public final int joda_atlantic_azores = 2131820855;
    static public final int joda_atlantic_bermuda = 2131820856;
    static public final int joda_atlantic_canary = 2131820857;
    static public final int joda_atlantic_cape_verde = 2131820858;
    static public final int joda_atlantic_faroe = 2131820859;
    static public final int joda_atlantic_jan_mayen = 2131820860;
    static public final int joda_atlantic_madeira = 2131820861;
    static public final int joda_atlantic_reykjavik = 2131820862;
    static public final int joda_atlantic_south_georgia = 2131820863;
    /**
     * joda_atlantic_st_helena (2131820864) sorts before joda_atlantic_stanley (2131820865) because
     * '_' comes before 'a'.
     */
    static public final int joda_atlantic_st_helena = 2131820864;
    static public final int joda_atlantic_stanley = 2131820865;
    /**
     * Australia block, 12 constants from 2131820866 to 2131820877.
     */
    static public final int joda_australia_adelaide = 2131820866;
    static public final int joda_australia_brisbane = 2131820867;
    static public final int joda_australia_broken_hill = 2131820868;
    static public final int joda_australia_currie = 2131820869;
    static public final int joda_australia_darwin = 2131820870;
    static public final int joda_australia_eucla = 2131820871;
    static public final int joda_australia_hobart = 2131820872;
    static public final int joda_australia_lindeman = 2131820873;
    static public final int joda_australia_lord_howe = 2131820874;
    static public final int joda_australia_melbourne = 2131820875;
    static public final int joda_australia_perth = 2131820876;
    static public final int joda_australia_sydney = 2131820877;
    /**
     * Names with no region part start here, and they sort among the region prefixes by their own
     * letters. joda_cet through joda_est5edt (2131820878 to 2131820882) land between australia and
     * etc. joda_hst sits between europe and indian, and joda_pst8pdt and joda_wet follow pacific.
     */
    static public final int joda_cet = 2131820878;
    static public final int joda_cst6cdt = 2131820879;
    static public final int joda_eet = 2131820880;
    static public final int joda_est = 2131820881;
    static public final int joda_est5edt = 2131820882;
    /**
     * Etc block, 28 constants from 2131820883 to 2131820910. It holds joda_etc_gmt, 14
     * joda_etc_gmt_ entries, 12 joda_etc_gmtplus entries and joda_etc_utc. The bare name comes
     * first because a prefix sorts before any longer name that starts with it.
     */
    static public final int joda_etc_gmt = 2131820883;
    static public final int joda_etc_gmt_1 = 2131820884;
    /**
     * Order follows the characters, not the number in the name. joda_etc_gmt_10 is 2131820885,
     * right after joda_etc_gmt_1 (2131820884) and well before joda_etc_gmt_2 (2131820890). The
     * suffix N therefore cannot be turned into an id by adding N to a base value.
     */
    static public final int joda_etc_gmt_10 = 2131820885;
    static public final int joda_etc_gmt_11 = 2131820886;
    static public final int joda_etc_gmt_12 = 2131820887;
    static public final int joda_etc_gmt_13 = 2131820888;
    static public final int joda_etc_gmt_14 = 2131820889;
    /**
     * joda_etc_gmt_2 follows joda_etc_gmt_14 (2131820889) because '2' sorts after '1'. The single
     * digits 2 to 9 then run in order up to 2131820897.
     */
    static public final int joda_etc_gmt_2 = 2131820890;
    static public final int joda_etc_gmt_3 = 2131820891;
    static public final int joda_etc_gmt_4 = 2131820892;
    static public final int joda_etc_gmt_5 = 2131820893;
    static public final int joda_etc_gmt_6 = 2131820894;
    static public final int joda_etc_gmt_7 = 2131820895;
    static public final int joda_etc_gmt_8 = 2131820896;
    static public final int joda_etc_gmt_9 = 2131820897;
    /**
     * The gmtplus entries come after every gmt_ entry because '_' sorts before 'p'. They follow
     * the same character order, so gmtplus10 through gmtplus12 sit between gmtplus1 and gmtplus2,
     * which gives gmtplus2 the value 2131820902.
     */
    static public final int joda_etc_gmtplus1 = 2131820898;
    static public final int joda_etc_gmtplus10 = 2131820899;
    static public final int joda_etc_gmtplus11 = 2131820900;
    static public final int joda_etc_gmtplus12 = 2131820901;
    static public final int joda_etc_gmtplus2 = 2131820902;
    static public final int joda_etc_gmtplus3 = 2131820903;
    static public final int joda_etc_gmtplus4 = 2131820904;
    static public final int joda_etc_gmtplus5 = 2131820905;
    static public final int joda_etc_gmtplus6 = 2131820906;
    static public final int joda_etc_gmtplus7 = 2131820907;
    static public final int joda_etc_gmtplus8 = 2131820908;
    static public final int joda_etc_gmtplus9 = 2131820909;
    /**
     * joda_etc_utc closes the etc block at 2131820910, and joda_europe_amsterdam follows at
     * 2131820911.
     */
    static public final int joda_etc_utc = 2131820910;
    /**
     * Europe block, 63 constants from 2131820911 through 2131820973.
     */
    static public final int joda_europe_amsterdam = 2131820911;
    static public final int joda_europe_andorra = 2131820912;
    static public final int joda_europe_astrakhan = 2131820913;
    static public final int joda_europe_athens = 2131820914;
    static public final int joda_europe_belfast = 2131820915;
    static public final int joda_europe_belgrade = 2131820916;
    static public final int joda_europe_berlin = 2131820917;
    static public final int joda_europe_bratislava = 2131820918;
    static public final int joda_europe_brussels = 2131820919;
    static public final int joda_europe_bucharest = 2131820920;
    static public final int joda_europe_budapest = 2131820921;
    static public final int joda_europe_busingen = 2131820922;
    static public final int joda_europe_chisinau = 2131820923;
    static public final int joda_europe_copenhagen = 2131820924;
    static public final int joda_europe_dublin = 2131820925;
    static public final int joda_europe_gibraltar = 2131820926;
    static public final int joda_europe_guernsey = 2131820927;
    static public final int joda_europe_helsinki = 2131820928;
    static public final int joda_europe_isle_of_man = 2131820929;
    static public final int joda_europe_istanbul = 2131820930;
    static public final int joda_europe_jersey = 2131820931;
    static public final int joda_europe_kaliningrad = 2131820932;
    static public final int joda_europe_kiev = 2131820933;
    static public final int joda_europe_kirov = 2131820934;
    static public final int joda_europe_lisbon = 2131820935;
    static public final int joda_europe_ljubljana = 2131820936;
    static public final int joda_europe_london = 2131820937;
    static public final int joda_europe_luxembourg = 2131820938;
    static public final int joda_europe_madrid = 2131820939;
    static public final int joda_europe_malta = 2131820940;
    static public final int joda_europe_mariehamn = 2131820941;
    static public final int joda_europe_minsk = 2131820942;
    static public final int joda_europe_monaco = 2131820943;
    static public final int joda_europe_moscow = 2131820944;
    static public final int joda_europe_nicosia = 2131820945;
    static public final int joda_europe_oslo = 2131820946;
    static public final int joda_europe_paris = 2131820947;
    static public final int joda_europe_podgorica = 2131820948;
    static public final int joda_europe_prague = 2131820949;
    static public final int joda_europe_riga = 2131820950;
    static public final int joda_europe_rome = 2131820951;
    /**
     * samara, san_marino, sarajevo and saratov show letter-by-letter sorting. At the third letter
     * 'm' < 'n' < 'r', and at the fifth letter 'j' < 't', which gives them 2131820952 to
     * 2131820955 in that order.
     */
    static public final int joda_europe_samara = 2131820952;
    static public final int joda_europe_san_marino = 2131820953;
    static public final int joda_europe_sarajevo = 2131820954;
    static public final int joda_europe_saratov = 2131820955;
    static public final int joda_europe_simferopol = 2131820956;
    static public final int joda_europe_skopje = 2131820957;
    static public final int joda_europe_sofia = 2131820958;
    static public final int joda_europe_stockholm = 2131820959;
    static public final int joda_europe_tallinn = 2131820960;
    static public final int joda_europe_tirane = 2131820961;
    static public final int joda_europe_tiraspol = 2131820962;
    static public final int joda_europe_ulyanovsk = 2131820963;
    static public final int joda_europe_uzhgorod = 2131820964;
    static public final int joda_europe_vaduz = 2131820965;
    static public final int joda_europe_vatican = 2131820966;
    static public final int joda_europe_vienna = 2131820967;
    static public final int joda_europe_vilnius = 2131820968;
    static public final int joda_europe_volgograd = 2131820969;
    static public final int joda_europe_warsaw = 2131820970;
    static public final int joda_europe_zagreb = 2131820971;
    static public final int joda_europe_zaporozhye = 2131820972;
    static public final int joda_europe_zurich = 2131820973;
    /**
     * joda_hst (2131820974) sits between joda_europe_zurich and joda_indian_antananarivo because
     * 'h' falls between 'e' and 'i'.
     */
    static public final int joda_hst = 2131820974;
    /**
     * Indian block, 11 constants from 2131820975 to 2131820985.
     */
    static public final int joda_indian_antananarivo = 2131820975;
    static public final int joda_indian_chagos = 2131820976;
    static public final int joda_indian_christmas = 2131820977;
    static public final int joda_indian_cocos = 2131820978;
    static public final int joda_indian_comoro = 2131820979;
    static public final int joda_indian_kerguelen = 2131820980;
    static public final int joda_indian_mahe = 2131820981;
    static public final int joda_indian_maldives = 2131820982;
    static public final int joda_indian_mauritius = 2131820983;
    static public final int joda_indian_mayotte = 2131820984;
    static public final int joda_indian_reunion = 2131820985;
    /**
     * joda_keep, joda_met, joda_mst and joda_mst7mdt take 2131820986 to 2131820989. They are
     * region-free names that sort between indian and pacific.
     */
    static public final int joda_keep = 2131820986;
    static public final int joda_met = 2131820987;
    static public final int joda_mst = 2131820988;
    static public final int joda_mst7mdt = 2131820989;
    /**
     * Pacific block, 39 constants from 2131820990 to 2131821028, the last block with a region
     * prefix.
     */
    static public final int joda_pacific_apia = 2131820990;
    static public final int joda_pacific_auckland = 2131820991;
    static public final int joda_pacific_bougainville = 2131820992;
    static public final int joda_pacific_chatham = 2131820993;
    static public final int joda_pacific_chuuk = 2131820994;
    static public final int joda_pacific_easter = 2131820995;
    static public final int joda_pacific_efate = 2131820996;
    static public final int joda_pacific_enderbury = 2131820997;
    static public final int joda_pacific_fakaofo = 2131820998;
    static public final int joda_pacific_fiji = 2131820999;
    static public final int joda_pacific_funafuti = 2131821000;
    static public final int joda_pacific_galapagos = 2131821001;
    static public final int joda_pacific_gambier = 2131821002;
    static public final int joda_pacific_guadalcanal = 2131821003;
    static public final int joda_pacific_guam = 2131821004;
    static public final int joda_pacific_honolulu = 2131821005;
    static public final int joda_pacific_johnston = 2131821006;
    static public final int joda_pacific_kiritimati = 2131821007;
    static public final int joda_pacific_kosrae = 2131821008;
    static public final int joda_pacific_kwajalein = 2131821009;
    static public final int joda_pacific_majuro = 2131821010;
    static public final int joda_pacific_marquesas = 2131821011;
    static public final int joda_pacific_midway = 2131821012;
    static public final int joda_pacific_nauru = 2131821013;
    static public final int joda_pacific_niue = 2131821014;
    static public final int joda_pacific_norfolk = 2131821015;
    static public final int joda_pacific_noumea = 2131821016;
    static public final int joda_pacific_pago_pago = 2131821017;
    static public final int joda_pacific_palau = 2131821018;
    static public final int joda_pacific_pitcairn = 2131821019;
    static public final int joda_pacific_pohnpei = 2131821020;
    static public final int joda_pacific_port_moresby = 2131821021;
    static public final int joda_pacific_rarotonga = 2131821022;
    static public final int joda_pacific_saipan = 2131821023;
    static public final int joda_pacific_tahiti = 2131821024;
    static public final int joda_pacific_tarawa = 2131821025;
    static public final int joda_pacific_tongatapu = 2131821026;
    static public final int joda_pacific_wake = 2131821027;
    static public final int joda_pacific_wallis = 2131821028;
    /**
     * joda_pst8pdt (2131821029) and joda_wet (2131821030) follow the pacific block because 'pa'
     * sorts before 'ps' and 'p' sorts before 'w'.
     */
    static public final int joda_pst8pdt = 2131821029;
    static public final int joda_wet = 2131821030;
    /**
     * Highest joda_ value, 2131821031. The joda_ run spans 2131821031 − 2131820546 + 1 = 486
     * values, the same as the number of joda_ constants, so it has no gap and no reuse. A joda_
     * name added after this one without renumbering would collide with pubhub_config's 2131821032.
     */
    static public final int joda_zoneinfomap = 2131821031;

	/**
	 * Highest value in the class, 2131821033, one above pubhub_config. It is declared after the
	 * joda_ list but belongs to the same run. That leaves 2147483647 − 2131821033 = 15662614
	 * values below Integer.MAX_VALUE, so adding entries will not overflow int.
	 */
	static public final int registration_config_base = 2131821033;
}
