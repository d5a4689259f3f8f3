/*
 * Bundles the detail data of one work: the Commodity itself, a list of other works by the same
 * author, and the author's User record. Commodity and User are non-static inner classes, so each
 * instance is tied to an enclosing ArtDetail. Their data fields all carry @Expose. Prices, counts
 * and freight are strings, while state, sale_state, stock and evaluation are numeric.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 作品详情数据模型
 * </p>
 */
public class ArtDetail implements Serializable {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = -5536716185530608829L;
	/**
	 * Main work record; it has no initializer, so it stays null unless the JSON or a caller
	 * supplies it.
	 */
	@Expose
	public Commodity commodity;

	// 作者的其他作品
	@Expose
	public List<Art> similar;

	// 作者数据
	@Expose
	public User user;

	/**
	 * Author or shop profile; counts such as works_num and fan_num are strings, so callers must
	 * parse them before doing arithmetic.
	 */
	public class User implements Serializable {
		/**
		 * Public no-argument constructor; because User is an inner class, it still takes the
		 * enclosing ArtDetail implicitly.
		 */
		public User() {
		}

		/**
		 * 版本号
		 */
		private static final long serialVersionUID = 4250193986094354611L;

		/** ID */
		@Expose
		public String id;

		/** user_id */
		@Expose
		public String user_id;

		/** 手机 */
		@Expose
		public String phone;

		/** 商店名称 */
		@Expose
		public String shop_name;

		/** 头像地址 */
		@Expose
		public String head_img;

		/** 省 */
		@Expose
		public String province_name;

		/** 市 */
		@Expose
		public String city_name;

		/** 作品数量 */
		@Expose
		public String works_num;

		/** 粉丝数量 */
		@Expose
		public String fan_num;

		/** 动态数量 */
		@Expose
		public String dynamic_num;

		@Override
		public String toString() {
			return "User [id=" + id + ", user_id=" + user_id + ", phone="
					+ phone + ", shop_name=" + shop_name + ", head_img="
					+ head_img + ", province_name=" + province_name
					+ ", city_name=" + city_name + ", works_num=" + works_num
					+ ", fan_num=" + fan_num + ", dynamic_num=" + dynamic_num
					+ "]";
		}
	}

	/**
	 * Full description of the work, including options, origin, state flags, rating and stock.
	 */
	public class Commodity implements Serializable {
		/**
		 * Same shape as the User constructor: public, no arguments, with the enclosing ArtDetail
		 * passed implicitly.
		 */
		public Commodity() {
		}

		/**
		 * 版本号
		 */
		private static final long serialVersionUID = 7278078760202962660L;

		/** 作品id */
		@Expose
		public String id;

		/** 未模糊处理的图片 */
		@Expose
		public String clear_img;

		/** 模糊处理后的图片 */
		@Expose
		public String fuzzy_img;

		/** 作品名称 */
		@Expose
		public String name;

		/** 评论总量 */
		@Expose
		public String evaluation_num;

		/** 原价 */
		@Expose
		public String price;

		/** 邮费 */
		@Expose
		public String freight;

		/** 细节 */
		@Expose
		public String details;

		/** 尺寸 */
		@Expose
		public String size;

		/** 颜色 */
		@Expose
		public String color;

		/**
		 * 选中的颜色，用于显示
		 */
		@Expose
		public String selectedColor;

		/** 工艺 */
		@Expose
		public String technology;

		/** 原产地 */
		@Expose
		public String origin;

		/** 发货地 */
		@Expose
		public String delivery_place;

		/** 规定年龄 */
		@Expose
		public String age;

		/** 创意 */
		@Expose
		public String idea;

		/** 店铺ID */
		@Expose
		public String shop_id;

		/** 作者 */
		@Expose
		public String author;

		/** 橱窗展示图 */
		@Expose
		public String cimg;

		/** 封面图片 */
		@Expose
		public String fimg;

		/** 作品收藏状态 */
		@Expose
		public boolean isCollected;

		/** 作品状态 */
		@Expose
		public int state;

		/** 销售状态 */
		@Expose
		public int sale_state;

		/** 评分星级，1-5分 */
		@Expose
		public float evaluation;
		
		/** 库存 */
		@Expose
		public int stock;

		@Override
		public String toString() {
			// Lists every Commodity field, so a new field must also be added here to appear in the
			// output.
			return "Commodity [id=" + id + ", clear_img=" + clear_img + ", fuzzy_img=" + fuzzy_img + ", name=" + name
					+ ", evaluation_num=" + evaluation_num + ", price=" + price + ", freight=" + freight + ", details="
					+ details + ", size=" + size + ", color=" + color + ", selectedColor=" + selectedColor
					+ ", technology=" + technology + ", origin=" + origin + ", delivery_place=" + delivery_place
					+ ", age=" + age + ", idea=" + idea + ", shop_id=" + shop_id + ", author=" + author + ", cimg="
					+ cimg + ", fimg=" + fimg + ", isCollected=" + isCollected + ", state=" + state + ", sale_state="
					+ sale_state + ", stock=" + stock + ", evaluation=" + evaluation + "]";
		}
	}
}
