package com.dorlevel.yitianxia.activity;
