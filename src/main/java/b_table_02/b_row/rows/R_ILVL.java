/*
 * Builds a display row either for a security from Tbvaleur or for an exchange rate from Tbtxchge.
 * Prices and amounts are formatted once, in the constructor, into fixed-width strings whose widths
 * come from the column descriptors in DTb; the raw numbers stay in the BigDecimal and
 * Numeric_6_decis fields. getValueAt and setValueAt expose columns 1 to 23 as text. The static
 * getReco turns a recommendation code, a price and a target into a short summary, and R_ILVR
 * reuses it. getTimestampee and getSimpleKey return null here.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main_03.Listes;

import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILVL;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbtxchge;
import entit.Tbvaleur;
import entit.Timestampee;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_6_decis;

public class R_ILVL extends Row {

	public String isinDev = "";
	public String lib_c_plFin = "";

	public String s_crs = "";
	public String dev_quot = "";
	public String en_pos = "";
	public String genr_tit = "";
	public String genr_tit_l = "";
	public String lib = "";
	public String url = "";
	public String url_crs = "";
	public String indice = "";
	public String recup_getc = "";

	public String resum_grb = "";
	public String resum_autr = "";

	public String s_mnt_oen = "";
	public String s_mnt_oso = "";
	public String s_max_crs_oen = "";
	public String s_oen_sur_last = "";
	public String s_min_crs_oso = "";

	public String resum_investir = "";
	public String resum_hsbc = "";
	public String resum_ibkr = "";

	public BigDecimal mnt_oen_bd;
	public BigDecimal mnt_oso_bd;
	public BigDecimal crs_max_OEN;
	public BigDecimal crs_min_crs_oso;
	public Numeric_6_decis crs_6dec;
	public Numeric_6_decis objectif_grb;

	public Numeric_6_decis objectif_investir;
	public Numeric_6_decis objectif_hsbc;
	public Numeric_6_decis objectif_autr;
	public Numeric_6_decis objectif_ibkr;

	/**
	 * getReco passes this locale to String.format, so the percentage is written with fr-CH number
	 * formatting.
	 */
	public static final Locale locale_frCh = new Locale("fr", "CH");

	/**
	 * Holds the date as dd.MM.yy text; it stays empty when the entity carries no date, and getDt
	 * parses it back.
	 */
	private String s_date = "";


	public R_ILVL() {
		super(RowStatut.CREATION);
	}

	public R_ILVL(final DTb lDtb) {
		super(RowStatut.CREATION);
		this.dtb = lDtb;
	}

	// tableCttsBanc
	public R_ILVL(final Tbvaleur rec, final DTb lDtb, final String lngUsr) {
		super(RowStatut.EXISTE, lDtb, rec.getDtMaj(), rec.getUtilisateurMaj());

		this.isinDev = rec.getCdIsin();
		this.lib = rec.getLib();
		this.url = rec.getUrl();
		this.url_crs = rec.getUrlCrs();
		// The index flag and the held-position flag are both turned into user-language text by
		// Utils_04.onToUsr.
		this.indice = Utils_04.onToUsr(lngUsr, rec.getIndice());
		this.genr_tit = rec.getGenrTit();
		this.en_pos = Utils_04.onToUsr(lngUsr, rec.isDetenue());
		// Looks up the security type code in list GEN to get its short label in the user's
		// language.
		this.genr_tit_l = Listes.p901_lecture("GEN", this.genr_tit).getLibAbrLngUsr();
		this.recup_getc = rec.getRecupGetc();

		this.lib_c_plFin = rec.getLibC();
		this.dev_quot = rec.getDevQuot();
		this.crs_6dec = new Numeric_6_decis(rec.getCrsBd().toPlainString());

		if (rec.isDateCrs()) {
			this.s_date = Gfmt.editLocalDate(rec.getDtcrs(), "dd.MM.yy");
		}

		// The price column is read from S_20_DER_CRS, or from S_20_DER_TX when the descriptor
		// lacks the first; the descriptor must hold one of the two, since its width is read next.
		Colonne colonneCrs = lDtb.listeColonnes.get(D_ILVL.S_20_DER_CRS);
		if (colonneCrs == null) {
			colonneCrs = lDtb.listeColonnes.get(D_ILVL.S_20_DER_TX);
		}

		this.s_crs = Gfmt.editQte(colonneCrs.nbChar, this.crs_6dec, Gfmt.Signee.NON).s_mnt;

		this.mnt_oen_bd = rec.getMntOEN();
		// When the amount is zero, s_mnt_oen, s_max_crs_oen and s_oen_sur_last stay empty and
		// crs_max_OEN stays null.
		if (this.mnt_oen_bd.signum() != 0) {
			// The amount is rounded to whole units with banker's rounding, so 1234.5 gives 1234
			// and 1235.5 gives 1236.
			final WsEdit ret = Gfmt.editQte(lDtb.listeColonnes.get(D_ILVL.S_20_MNT_OEN).nbChar,
					this.mnt_oen_bd.setScale(0, RoundingMode.HALF_EVEN), Gfmt.Signee.OUI);
			this.s_mnt_oen = ret.s_mnt;
			this.crs_max_OEN = rec.getMaxCrsOEN();
			this.s_max_crs_oen = Gfmt.editQte(lDtb.listeColonnes.get(D_ILVL.S_20_MAX_CRS_OEN).nbChar, this.crs_max_OEN,
					Gfmt.Signee.NON, Gfmt.Deci.D_DEUX).s_mnt;

			// Gap of the max price over the current price, in percent: (max - price) / price at
			// five decimals, moved two places. For example, max 110 and price 100 give 0.10000,
			// which becomes 10.000 and is shown signed with two decimals. The zero check keeps the
			// division from throwing.
			if (this.crs_6dec.signum() != 0) {
				this.s_oen_sur_last = Gfmt.editQte(dtb.listeColonnes.get(D_ILVL.S_20_MAX_OEN_SUR_LAST).nbChar,
						this.crs_max_OEN.subtract(this.crs_6dec).divide(this.crs_6dec, 5, RoundingMode.HALF_EVEN)
								.movePointRight(2),
						Gfmt.Signee.OUI, Gfmt.Deci.D_DEUX).s_mnt;
			}
		}

		this.mnt_oso_bd = rec.getMntOSO();
		if (this.mnt_oso_bd.signum() != 0) {
			// on n'affiche pas les centimes
			final WsEdit ret = Gfmt.editQte(lDtb.listeColonnes.get(D_ILVL.S_20_MNT_OSO).nbChar,
					this.mnt_oso_bd.setScale(0, RoundingMode.HALF_EVEN), Gfmt.Signee.OUI);
			// Unlike the OEN amount, the OSO amount also has trailing zeros removed.
			this.s_mnt_oso = Gfmt.removeZeroes(ret.s_mnt);
			this.crs_min_crs_oso = rec.getMinCrsOSO();
			// The minimum price is shown only when it is non-zero; otherwise s_min_crs_oso stays
			// empty.
			if (this.crs_min_crs_oso.signum() != 0) {
				this.s_min_crs_oso = Gfmt.editQte(lDtb.listeColonnes.get(D_ILVL.S_20_MIN_CRS_OSO).nbChar,
						this.crs_min_crs_oso, Gfmt.Signee.NON, Gfmt.Deci.D_DEUX).s_mnt;
			}
		}

		// Compte rendu
		this.objectif_hsbc = new Numeric_6_decis(rec.getObjectifHsbc().toPlainString());
		this.objectif_grb = new Numeric_6_decis(rec.getObjectifGrb().toPlainString());
		this.objectif_ibkr = new Numeric_6_decis(rec.getObjectifIbkr().toPlainString());
		this.objectif_investir = new Numeric_6_decis(rec.getObjectifInvestir().toPlainString());
		this.objectif_autr = new Numeric_6_decis(rec.getObjectifAutres().toPlainString());

		this.resum_hsbc = getReco(rec.getRecoHsbc(), this.crs_6dec, this.objectif_hsbc);
		// No stored code is used for this summary; the single space means only the percentage and
		// the target appear.
		this.resum_grb = getReco(" ", this.crs_6dec, this.objectif_grb);
		this.resum_autr = getReco(rec.getRecoAutr(), this.crs_6dec, this.objectif_autr);
		this.resum_investir = getReco(rec.getRecoInvestir(), this.crs_6dec, this.objectif_investir);
		this.resum_ibkr = getReco(rec.getRecoIbkr(), this.crs_6dec, this.objectif_ibkr);
	}

	// ILVL
	public static String getReco(String reco, final Numeric_6_decis crs, final Numeric_6_decis objectif) {
		String sCode;
		if (Utils_04.isBlank(reco)) {
			reco = " ";
		}
		if (reco.equalsIgnoreCase("V")) {
			sCode = reco;
		} else {
			if ((objectif.signum() == 0) || (crs.signum() == 0)) {
				sCode = "";
			} else {
				// The target is formatted with one decimal in a width of 5; trailing zeros are
				// removed before it is inserted.
				final WsEdit ret = Gfmt.editQte(5, objectif, Gfmt.Signee.NON, Gfmt.Deci.D_UN);

				final BigDecimal perf2 = Utils_04.perfH(crs, objectif);
				sCode = String.format(locale_frCh, reco + "%4.0f%%%5s", perf2.setScale(0, RoundingMode.HALF_EVEN),
						Gfmt.removeZeroes(ret.s_mnt.trim()));
			}
		}
		return sCode;
	}

	// Version simplifiée tableTx
	public R_ILVL(final Tbtxchge rec, final DTb lDtb) {
		super(RowStatut.EXISTE, lDtb, rec.getDtMaj(), rec.getUtilisateurMaj());

		this.isinDev = rec.getDev();
		this.lib_c_plFin = rec.getPlaceFin();

		this.crs_6dec = new Numeric_6_decis(rec.getTxBd().toPlainString());

		if (rec.isDate()) {
			this.s_date = Gfmt.editLocalDate(rec.getDt8(), "dd.MM.yy");
		}

		Colonne colonneCrs = lDtb.listeColonnes.get(D_ILVL.S_20_DER_CRS);
		if (colonneCrs == null) {
			colonneCrs = lDtb.listeColonnes.get(D_ILVL.S_20_DER_TX);
		}

		// The rate is shown with four decimals, then trailing zeros are stripped, unlike the
		// security price.
		this.s_crs = Gfmt.editQte(colonneCrs.nbChar, this.crs_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_QUATRE).s_mnt;
		// pas de sign, ni de max ni oen
		this.s_crs = Gfmt.removeZeroes(this.s_crs);
	}

	public LocalDate getDt() {
		return Gfmt.stringToLocalDate(this.s_date, "dd.MM.yy");
	}

	@Override
	public Object getValueAt(final int columnIndex) {

		// Column numbers follow the table layout, not the order in which the fields are declared.
		switch (columnIndex) {
		case 1:
			return this.isinDev;
		case 2:
			return this.lib_c_plFin;
		case 3:
			return this.genr_tit;
		case 4:
			return this.genr_tit_l;
		case 5:
			return this.s_mnt_oen;
		case 6:
			return this.s_crs;
		case 7:
			return this.s_max_crs_oen;
		case 8:
			return this.s_oen_sur_last;
		case 9:
			return this.s_mnt_oso;
		case 10:
			return this.s_min_crs_oso;
		case 11:
			return this.resum_investir;
		case 12:
			return this.resum_ibkr;
		case 13:
			return this.resum_hsbc;
		case 14:
			return this.resum_grb;
		case 15:
			return this.resum_autr;
		case 16:
			return this.dev_quot;
		case 17:
			return this.s_date;
		case 18:
			return this.indice;
		case 19:
			return this.lib;
		case 20:
			return this.en_pos;
		case 21:
			return this.recup_getc;
		case 22:
			return this.url;
		case 23:
			return this.url_crs;
		default:
			return super.getVal(columnIndex);
		}
	}

	@Override
	public void setValueAt(final Object value, final int col) {

		// A value that is not a String, null included, is stored as an empty string.
		String newVal = "";
		if (value instanceof String) {
			newVal = (String) value;
		}

		// Only the display strings change; crs_6dec, the amounts and the targets are not
		// recalculated from the edited text.
		switch (col) {
		case 1:
			this.isinDev = newVal;
			break;
		case 2:
			this.lib_c_plFin = newVal;
			break;
		case 3:
			this.genr_tit = newVal;
			break;
		case 4:
			this.genr_tit_l = newVal;
			break;
		case 5:
			this.s_mnt_oen = newVal;
			break;
		case 6:
			this.s_crs = newVal;
			break;
		case 7:
			this.s_max_crs_oen = newVal;
			break;
		case 8:
			this.s_oen_sur_last = newVal;
			break;
		case 9:
			this.s_mnt_oso = newVal;
			break;
		case 10:
			this.s_min_crs_oso = newVal;
			break;
		case 11:
			this.resum_investir = newVal;
			break;
		case 12:
			this.resum_ibkr = newVal;
			break;
		case 13:
			this.resum_hsbc = newVal;
			break;
		case 14:
			this.resum_grb = newVal;
			break;
		case 15:
			this.resum_autr = newVal;
			break;
		case 16:
			this.dev_quot = newVal;
			break;
		case 17:
			this.s_date = newVal;
			break;
		case 18:
			this.indice = newVal;
			break;
		case 19:
			this.lib = newVal;
			break;
		case 20:
			this.en_pos = newVal;
			break;
		case 21:
			this.recup_getc = newVal;
			break;
		case 22:
			this.url = newVal;
			break;
		case 23:
			this.url_crs = newVal;
			break;

		default:
			super.setVal(col, newVal);
			break;
		}
	}

	@Override
	public Timestampee getTimestampee(final boolean crypter, final String lngUsr) {
		return null;
	}

	@Override
	public JSONObject getSimpleKey() {
		return null;
	}
}
